/*
 * Wraps a FlashCtrl waiting screen whose case number is set by SetShowCase and applied on every
 * show. The control is built only on the first show, so Start and Stop must come after it. Cancel,
 * or an action that the FlashCtrl reports back to this form, leads back: with neither a previous
 * nor a next screen the listener is told to exit, otherwise the previous screen is shown and the
 * listener gets Cancel for it.
 */
package com.braletro.form;

import com.braletro.ctrl.FlashCtrl;
import com.braletro.wyj.CmdProcessor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class FormFlash extends BaseWnd implements CommandListener,FormListener {
	private FormListener listener=null;
	
	private FlashCtrl fmflash=null;
	private int nShowCase=-1;
	
	public void SetShowCase(int nCase,BaseWnd back,BaseWnd prev)
	{
		nShowCase=nCase;
		SetPreviousForm(back);
		SetNextForm(prev);		
	}
	public void Stop()
	{
		fmflash.Stop();
	}
	public void Start()
	{
		fmflash.Start();
	}
	public FormFlash(FormListener listen, Display display,BaseWnd back,BaseWnd prev) {
		super(display);
		listener=listen;
		SetPreviousForm(back);
		SetNextForm(prev);
	}

	@Override
	protected void CreateGUI() {
		fmflash=new FlashCtrl(this);
		fmflash.addCommand(CmdProcessor.cmdCancel);
		fmflash.setCommandListener(this);
		// Calling Update here applies the current case to the new control.
		Update();
	}

	@Override
	public Displayable GetGUI() {
		return fmflash;
	}

	@Override
	protected void Update() {
		fmflash.showFlash(nShowCase);
	}

	private void backAction()
	{
		if(null==GetNextForm()&&null==GetPreviousForm())
		{
			listener.action(null, CmdProcessor.cmdExit,1, null, 1, null);		
			return;
		}
		else
		{
			ShowPreviousForm();
			listener.action(GetPreviousForm(), CmdProcessor.cmdCancel, 1, null,1, null);			
			System.out.println("back actions ----------------------------------");
		}			
	}
	@Override
	public void commandAction(Command cmd, Displayable disp) {
		if(cmd==CmdProcessor.cmdCancel)
		{
			backAction();
		}
	}

	@Override
	protected void UnInit() {
	}
	@Override
	public void action(BaseWnd wnd, Command cmd, int nType1, Object para1,
			int formType, Object para2) {
		backAction();	
	}
}
