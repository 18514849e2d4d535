/*
 * Callback through which a screen reports a command, the screen that sent it and two pairs of
 * typed arguments.
 */
package com.braletro.form;

import javax.microedition.lcdui.Command;

public interface FormListener {
	public void action(BaseWnd wnd,Command cmd,int nType1,Object oPara1,int nType2,Object oPara2);
	
}
