/*
 * Base for every screen. The first show builds the subclass's GUI, later calls refresh it through
 * Update, and either way the GUI becomes current on the shared Display. Each screen also keeps a
 * back link, set by SetPreviousForm, and a forward link, set by SetNextForm, which it uses to
 * switch screens.
 */
package com.braletro.form;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public abstract class BaseWnd {
	private BaseWnd backWnd=null;
	private BaseWnd prevWnd=null;
	
	protected Display display;
	protected BaseWnd(Display display) {
		this.display = display;
	}
	
	/**
	 * Relies on GetGUI returning null until CreateGUI runs; a subclass that builds its GUI in its
	 * constructor gets only Update here.
	 */
	public final void show() {
		if (GetGUI() == null) {
			CreateGUI();
		}
		else
			Update();
		display.setCurrent(GetGUI());
	}
	protected abstract void CreateGUI();
	public abstract Displayable GetGUI();
	protected abstract void Update();
	protected abstract void UnInit();
	
	public void ShowPreviousForm()
	{
		if(null!=backWnd)
		{
			display.setCurrent(backWnd.GetGUI());
		}
	}
	public void ShowNextForm()
	{
		if(null!=prevWnd)
		{
			display.setCurrent(prevWnd.GetGUI());
		}
	}
	public BaseWnd GetNextForm()
	{
		return prevWnd;
	}
	public BaseWnd GetPreviousForm()
	{
		return backWnd;
	}
	public void SetPreviousForm(BaseWnd back)
	{
		backWnd=back;
	}
	protected void SetNextForm(BaseWnd prev)
	{
		prevWnd=prev;
	}
}
