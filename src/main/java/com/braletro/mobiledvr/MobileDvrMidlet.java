/*
 * MIDlet entry point that creates one PlayerController on the first startApp and forwards
 * lifecycle events to it. A system pause sends a playback pause, later startApp calls send a
 * resume, and destroyApp releases the controller. It also wraps the Display so the controller can
 * switch screens and show alerts.
 */
package com.braletro.mobiledvr;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MobileDvrMidlet extends MIDlet {
    /**
     * 这是一个标志位，为真表示登陆此应用程序，为假表示应用程序从暂停恢复至激活状态。
     */
    private boolean   firstStart;
    private Display   display;
    private PlayerController controller;

    public MobileDvrMidlet() {
        firstStart = true;
        controller = null;
        display = Display.getDisplay(this);
    }

    protected void pauseApp() {
        if (controller != null) {
            controller.pausePlayback(1);
        }
        this.notifyPaused();
    }

    /**
     * startApp runs again after every pauseApp, so only the first call builds and initializes the
     * controller; later calls assume it already exists.
     */
    protected void startApp() {
        if (firstStart) {
            System.out.println("startApp from first time!");
            controller = new PlayerController(this);
            if (controller != null) {
                controller.initialize();
            }
            firstStart = false;
        } else {
            // 程序从暂停状态恢复至激活状态，则通知服务器继续播放。
            System.out.println("startApp from Pause!");
            controller.pausePlayback(0);
        }
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        System.out.println("destroy App ");
        if (controller != null) {
            controller.release();
        }
        System.gc();
    }

    /**
     * Runs the same cleanup as a system destroy before notifying the platform; if destroyApp
     * throws, notifyDestroyed is skipped and only the stack trace is printed.
     */
    public final void exit() {
        try {
            destroyApp(false);
            this.notifyDestroyed();
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    public final void setScreen(Displayable displayable) {
        display.setCurrent(displayable);
    }

    public final void showAlert(Alert alert, Displayable displayable) {
        display.setCurrent(alert, displayable);
    }

    public final Display getDisplay() {
        return display;
    }
}
