/*
 * Connects the MIDlet lifecycle to MainControl. The first startApp builds MainControl and runs
 * Init; later calls resume video with cmd_VideoPause(0). pauseApp sends a pause of 1, and
 * destroyApp runs UnInit. The display helpers forward MainControl's screen changes to the device
 * display.
 */
package com.braletro.wyj;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MobileDvrMidlet extends MIDlet
{
   
	/**
	 * Separates the first start from a resume after pauseApp.
	 */
	private boolean    firstTime = true;
	private Display    display = null;
	private MainControl ctrlPlayer = null;
	
	public MobileDvrMidlet()
	{
		super();
		display = Display.getDisplay(this);
	}
   
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		System.out.println("destroy App ");
		if(null != this.ctrlPlayer)
			this.ctrlPlayer.UnInit();
		System.gc();
	}

	protected void pauseApp() {
		if(null != this.ctrlPlayer)
			this.ctrlPlayer.cmd_VideoPause(1);
		notifyPaused();        
	}

	protected void startApp() throws MIDletStateChangeException {
		if (firstTime) {
			System.out.println("startApp from first time!");
			this.ctrlPlayer = new MainControl(this);
			if(this.ctrlPlayer != null)
				this.ctrlPlayer.Init();
			firstTime = false;
		} else {
			System.out.println("startApp from Pause!");
			this.ctrlPlayer.cmd_VideoPause(0);
		}
	}
	
	public void exitPlayer(boolean unconditional)
	{
		try {
			// Runs the cleanup in destroyApp before telling the platform the MIDlet has ended.
			destroyApp(false);
			notifyDestroyed();
		} catch (MIDletStateChangeException exc) {
			exc.printStackTrace();
		}
	}
	
	public void setDisplay(Displayable disp)
	{
		display.setCurrent(disp);
	}
	
	public void setDisplay(Alert alert,Displayable disp)
	{
		// The alert is shown first; once it is dismissed, disp becomes the current screen.
		display.setCurrent(alert, disp);
	}

	public Display GetDisPlay()
	{
		return this.display;
	}
}
