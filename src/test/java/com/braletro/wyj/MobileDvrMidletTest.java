/*
 * Binds MidletJobs to the com.braletro.wyj start class, the commands held by CmdProcessor and its
 * PTZ pane.
 */
package com.braletro.wyj;

import javax.microedition.lcdui.Command;

import com.braletro.MidletJobs;

/** Each job through the 002 start: MainControl and its forms. */
public class MobileDvrMidletTest extends MidletJobs {

	protected String midletClass() {
		return MobileDvrMidlet.class.getName();
	}

	protected Command[] commands() {
		return new Command[] {CmdProcessor.cmdLogin, CmdProcessor.cmdExit, CmdProcessor.cmdPrev,
				CmdProcessor.cmdCancel, CmdProcessor.cmdPause, CmdProcessor.cmdPlay, CmdProcessor.cmdPTZ};
	}

	/**
	 * The preview canvas's "ptzCon" field, whose pointerCheckPos(int, int) is used as the hit
	 * test.
	 */
	protected String[] ptzPane() {
		return new String[] {"ptzCon", "pointerCheckPos"};
	}
}
