/*
 * Binds MidletJobs to the com.braletro.mobiledvr start class, its Commands fields and its PTZ
 * pane.
 */
package com.braletro.mobiledvr;

import javax.microedition.lcdui.Command;

import com.braletro.MidletJobs;

/** Each job through the 001 start: PlayerController and its screens. */
public class MobileDvrMidletTest extends MidletJobs {

    protected String midletClass() {
        return MobileDvrMidlet.class.getName();
    }

    protected Command[] commands() {
        return new Command[] {Commands.loginCommand, Commands.exitCommand, Commands.previewCommand,
                Commands.cancelCommand, Commands.pauseCommand, Commands.playCommand, Commands.ptzCommand};
    }

    /**
     * The preview canvas's "controls" field, whose hitTest(int, int) MidletJobs.button calls.
     */
    protected String[] ptzPane() {
        return new String[] {"controls", "hitTest"};
    }
}
