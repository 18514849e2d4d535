/*
 * Runs one MIDlet start class in a headless emulator through what a user does: log in, pick a
 * server or camera, preview, pause and play, drive the PTZ pane, go back and exit. Each test
 * checks the screens the MIDlet shows and the lines that a separately started stub server process
 * prints about what it received and sent. Subclasses supply the start class, seven commands in a
 * fixed order, and the names that reach the PTZ pane. The helpers build on each other: loginForm
 * fills the form, submitLogin starts the stub and presses login, login waits for the camera list,
 * and previewSecond opens a preview and waits until it is running. All waiting goes through
 * SuiteRunner.await, which polls until a value appears or the wait times out.
 */
package com.braletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The jobs a user does, each run through one start class of the suite as the
 * host runs it. Each part's test names its start class, commands and PTZ pane.
 */
public abstract class MidletJobs {

    /**
     * The fully qualified name handed to SuiteRunner.start, both before each test and for the
     * restart in changedLoginIsSavedAndClamped.
     */
    protected abstract String midletClass();

    /** Login, Exit, Preview, Cancel, Pause, Play, PTZ: the part's own command objects. */
    protected abstract Command[] commands();

    /** The field of the preview canvas that holds the PTZ pane, and the pane's public hit test. */
    protected abstract String[] ptzPane();

    /**
     * JUnit makes a new instance for each test method, so each test gets a new runner, and the
     * runner's constructor deletes the record store files before the MIDlet starts.
     */
    protected final SuiteRunner runner = new SuiteRunner();
    /**
     * Filled by position from commands() in startMidlet.
     */
    private Command login, exit, preview, cancel, pause, play, ptz;

    /**
     * commands() must return at least seven entries in the order login, exit, preview, cancel,
     * pause, play, ptz; with fewer, the indexing below throws ArrayIndexOutOfBoundsException
     * before the test body runs.
     */
    @Before
    public void startMidlet() {
        runner.start(midletClass());
        Command[] c = commands();
        login = c[0];
        exit = c[1];
        preview = c[2];
        cancel = c[3];
        pause = c[4];
        play = c[5];
        ptz = c[6];
    }

    /**
     * Destroys only the stub process, and does nothing when the test never started one; the MIDlet
     * is left to the next SuiteRunner.start.
     */
    @After
    public void stopStub() {
        runner.stop();
    }

    private Form loginForm(String port, String user, String pass) throws Exception {
        Form form = (Form) runner.awaitScreen("Login server");
        ((TextField) SuiteRunner.item(form, "Port")).setString(port);
        ((TextField) SuiteRunner.item(form, "User")).setString(user);
        ((TextField) SuiteRunner.item(form, "Pass")).setString(pass);
        ((TextField) SuiteRunner.item(form, "Width")).setString("120");
        ((TextField) SuiteRunner.item(form, "Height")).setString("90");
        ((TextField) SuiteRunner.item(form, "Quality")).setString("50");
        return form;
    }

    /** Starts the stand-in with these arguments and logs in to it as the default user. */
    private void submitLogin(String... stubArgs) throws Exception {
        // The stub must be running before the form is filled, because runner.port is known only
        // after startStub has read the stub's first output line.
        runner.startStub(stubArgs);
        loginForm(String.valueOf(runner.port), "admin", "");
        runner.press(login);
    }

    /**
     * Only for a stub that answers with a camera list; with "--nvr" the server list comes first,
     * so those tests call submitLogin and wait for that screen themselves.
     */
    private Form login(String... stubArgs) throws Exception {
        submitLogin(stubArgs);
        return (Form) runner.awaitScreen("Camera list");
    }

    private static ChoiceGroup cameras(Form list) {
        return (ChoiceGroup) SuiteRunner.item(list, "Camera");
    }

    /**
     * Index 1 is the second camera in stubArgs, "Gate" for every caller, which is why the title
     * checked below ends in Gate.
     */
    private Canvas previewSecond(String... stubArgs) throws Exception {
        Form list = login(stubArgs);
        cameras(list).setSelectedIndex(1, true);
        runner.press(preview);
        Canvas canvas = (Canvas) runner.awaitScreen("127.0.0.1 : Gate");
        runner.awaitPrinted("send pc 1 "); // the answer is read, and its dr sent, before any command is pressed
        runner.awaitReceived("dr");
        return canvas;
    }

    /**
     * Polls until the current screen is an Alert and returns its text; if none appears within
     * SuiteRunner's ten-second wait, it fails with AssertionError.
     */
    private String alert() throws Exception {
        return SuiteRunner.await(new Callable<String>() {
            public String call() {
                return runner.screen() instanceof Alert ? ((Alert) runner.screen()).getString() : null;
            }
        }, "an alert");
    }

    /** Waits for a repaint of the preview in which the middle of the canvas shows a frame, not the black background. */
    private void awaitFrame(final Canvas canvas) throws Exception {
        // A one-element array, because the anonymous listener can only capture final locals; the
        // listener sets the flag and the await probe below reads it.
        final boolean[] seen = new boolean[1];
        DisplayRepaintListener listener = new DisplayRepaintListener() {
            public void repaintInvoked(MutableImage image) {
                BufferedImage shown = (BufferedImage) ((J2SEMutableImage) image).getImage();
                // The sample point is 4 pixels above the centre, e.g. (120, 156) on a 240 by 320
                // canvas. Masking with 0xFFFFFF drops alpha, so only a non-black colour counts,
                // and repaints made while another screen is current are ignored.
                if (runner.screen() == canvas && (shown.getRGB(canvas.getWidth() / 2, canvas.getHeight() / 2 - 4) & 0xFFFFFF) != 0) {
                    seen[0] = true;
                }
            }
        };
        // Only repaints after this registration are seen, so a frame drawn earlier does not count
        // and a later repaint must show one.
        DeviceImpl.getEmulatorContext().getDisplayComponent().addDisplayRepaintListener(listener);
        try {
            SuiteRunner.await(new Callable<Boolean>() {
                public Boolean call() {
                    return seen[0] ? Boolean.TRUE : null;
                }
            }, "a frame on the canvas");
        } finally {
            // Removed in finally so that a timeout does not leave the listener reacting to
            // repaints in later tests.
            DeviceImpl.getEmulatorContext().getDisplayComponent().removeDisplayRepaintListener(listener);
        }
    }

    /**
     * Nothing is saved yet, since the runner's constructor emptied the record stores, so these are
     * the values the form starts with.
     */
    @Test
    public void startShowsTheSuiteDefaults() throws Exception {
        Form form = (Form) runner.awaitScreen("Login server");
        assertEquals("127.0.0.1", ((TextField) SuiteRunner.item(form, "Addr")).getString());
        assertEquals("5101", ((TextField) SuiteRunner.item(form, "Port")).getString());
        assertEquals("admin", ((TextField) SuiteRunner.item(form, "User")).getString());
    }

    /**
     * The stub's arguments become the camera list in the same order. The "gc" line shows that the
     * request carried the user name that loginForm typed.
     */
    @Test
    public void dvrLoginListsTheCameras() throws Exception {
        Form list = login("Lobby", "Gate");
        assertTrue(runner.printed("recv gc\tadmin\t"));
        assertEquals("127.0.0.1", ((StringItem) SuiteRunner.item(list, "Addr")).getText());
        assertEquals(2, cameras(list).size());
        assertEquals("Lobby", cameras(list).getString(0));
        assertEquals("Gate", cameras(list).getString(1));
    }

    /**
     * "Hall=Door,Desk" gives Hall two cameras and "Yard=Gate" gives Yard one, which appear as the
     * counts in the server labels.
     */
    @Test
    public void nvrLoginListsTheServersThenTheirCameras() throws Exception {
        submitLogin("--nvr", "Hall=Door,Desk", "Yard=Gate");
        javax.microedition.lcdui.List servers = (javax.microedition.lcdui.List) runner.awaitScreen("Server Info List");
        runner.awaitReceived("sl\tadmin\t");
        assertEquals(2, servers.size());
        assertEquals("  Hall(Camera num:2)", servers.getString(0));
        assertEquals("  Yard(Camera num:1)", servers.getString(1));

        // Picks Yard, so the camera list request names it with "cl".
        servers.setSelectedIndex(1, true);
        runner.press(preview);
        runner.awaitReceived("cl\tYard");
        Form list = (Form) runner.awaitScreen("Camera list");
        assertEquals(1, cameras(list).size());
        assertEquals("Gate", cameras(list).getString(0));

        runner.press(preview);
        // Camera index 0 is Gate, Yard's only camera; 120, 90 and 50 come from loginForm, and the
        // server name comes last.
        runner.awaitReceived("pc\t0\t120\t90\t50\tYard");
        runner.awaitPrinted("send pc 1 ");
        runner.awaitReceived("dr");

        // back from the preview, then from the cameras to the server list they came from
        runner.press(cancel);
        runner.awaitScreen("Camera list");
        runner.press(cancel);
        runner.awaitScreen("Server Info List");
    }

    /**
     * The "pc" line is checked without waiting: the client sends it before "dr" on the same
     * connection, and previewSecond has already waited for "dr". Its fields are camera index 1,
     * then width, height and quality.
     */
    @Test
    public void previewAsksForTheCameraAndShowsItsFrames() throws Exception {
        Canvas canvas = previewSecond("Lobby", "Gate");
        assertTrue(runner.printed("recv pc\t1\t120\t90\t50"));
        awaitFrame(canvas);
    }

    /**
     * Only one of Pause and Play is offered at a time. Pause sends "dp" with 1 and Play sends it
     * with 0, and the menu is read again only after the stub has received each line.
     */
    @Test
    public void pauseAndPlaySwapInTheMenu() throws Exception {
        previewSecond("Lobby", "Gate");
        assertTrue(runner.commands().contains("Pause"));
        assertFalse(runner.commands().contains("Play"));
        runner.press(pause);
        runner.awaitReceived("dp\t1");
        assertTrue(runner.commands().contains("Play"));
        assertFalse(runner.commands().contains("Pause"));
        runner.press(play);
        runner.awaitReceived("dp\t0");
        assertTrue(runner.commands().contains("Pause"));
    }

    /** Where the PTZ pane, once drawn, says the button with this hit region lies. */
    private int[] button(final Canvas canvas, final int region) throws Exception {
        final Object pane = SuiteRunner.part(canvas, ptzPane()[0]);
        final Method hit = pane.getClass().getMethod(ptzPane()[1], int.class, int.class);
        return SuiteRunner.await(new Callable<int[]>() {
            public int[] call() throws Exception {
                for (int y = 0; y < canvas.getHeight(); y++) {
                    for (int x = 0; x < canvas.getWidth(); x++) {
                        if (((Integer) hit.invoke(pane, x, y)) == region) {
                            return new int[] {x, y};
                        }
                    }
                }
                return null;
            }
        }, "the PTZ pane");
    }

    /**
     * After the PTZ command, each "yt" line carries a direction code, 1 on press or 0 on release,
     * the server address and camera index 1; LEFT gives 8, up gives 5 and down gives 6.
     */
    @Test
    public void ptzKeysAndButtonsSendPressAndRelease() throws Exception {
        final Canvas canvas = previewSecond("Lobby", "Gate");
        runner.press(ptz);
        // Maps the LEFT game action to this device's key code, so the press goes through the
        // canvas's own key handling.
        int left = canvas.getKeyCode(Canvas.LEFT);
        // a quick press and release: both messages are sent, the first is not overwritten by the second
        runner.access().keyPressed(left);
        runner.access().keyReleased(left);
        runner.awaitReceived("yt\t8\t1\t127.0.0.1\t1");
        runner.awaitReceived("yt\t8\t0\t127.0.0.1\t1");

        // the pane's "up" button (hit region 2)
        int[] up = button(canvas, 2);
        runner.access().pointerPressed(up[0], up[1]);
        runner.awaitReceived("yt\t5\t1\t127.0.0.1\t1");
        runner.access().pointerReleased(up[0], up[1]);
        runner.awaitReceived("yt\t5\t0\t127.0.0.1\t1");

        // "down" (region 3) pressed, the pointer lifted over "up": it is "down" that stops
        int[] down = button(canvas, 3);
        runner.access().pointerPressed(down[0], down[1]);
        runner.awaitReceived("yt\t6\t1\t127.0.0.1\t1");
        runner.access().pointerReleased(up[0], up[1]);
        runner.awaitReceived("yt\t6\t0\t127.0.0.1\t1");
    }

    /**
     * The first cancel leaves the preview and sends "ds" while the connection stays open; the
     * second returns to the login and closes it, which the stub reports as "closed".
     */
    @Test
    public void cancelGoesBackToTheCameraListThenTheLogin() throws Exception {
        previewSecond("Lobby", "Gate");
        runner.press(cancel);
        runner.awaitScreen("Camera list");
        runner.awaitReceived("ds");
        runner.press(cancel);
        runner.awaitScreen("Login server");
        runner.awaitPrinted("closed");
    }

    /** Logs in to the stand-in with these size and quality fields and asks for the first camera; returns the login form. */
    private Form previewFirst(String width, String height, String quality) throws Exception {
        // Presses preview on the default selection, camera index 0. The form is returned so that
        // callers can read its screen width for the clamp check.
        runner.startStub("Lobby", "Gate");
        Form form = loginForm(String.valueOf(runner.port), "admin", "");
        ((TextField) SuiteRunner.item(form, "Width")).setString(width);
        ((TextField) SuiteRunner.item(form, "Height")).setString(height);
        ((TextField) SuiteRunner.item(form, "Quality")).setString(quality);
        runner.press(login);
        runner.awaitScreen("Camera list");
        runner.press(preview);
        return form;
    }

    /**
     * With 999, -5 and 95 typed, the request carries the form's width, a height of 10 and a
     * quality of 80, so these are the bounds the values are clamped to.
     */
    @Test
    public void changedLoginIsSavedAndClamped() throws Exception {
        int width = previewFirst("999", "-5", "95").getWidth();
        runner.awaitReceived("pc\t0\t" + width + "\t10\t80");
        // The existing comment already covers this line.
        runner.awaitReceived("dr"); // the answer is read whole before the restart closes the connection

        // Restarts through the same runner. Only the constructor deletes the record stores, so the
        // saved login, with its clamped quality, is what the new form shows.
        runner.start(midletClass());
        Form form = (Form) runner.awaitScreen("Login server");
        assertEquals(String.valueOf(runner.port), ((TextField) SuiteRunner.item(form, "Port")).getString());
        assertEquals("80", ((TextField) SuiteRunner.item(form, "Quality")).getString());
    }

    /**
     * An empty width, a bare "-" height and an empty quality become 10, 10 and 60.
     */
    @Test
    public void emptyNumberFieldsCountAsOutOfRange() throws Exception {
        previewFirst("", "-", "");
        runner.awaitReceived("pc\t0\t10\t10\t60");
    }

    /**
     * An empty user name is refused with an alert before any connection is made.
     */
    @Test
    public void loginErrorsShowTheirAlerts() throws Exception {
        loginForm("5101", "", "");
        runner.press(login);
        assertEquals("Invalid login parameter!", alert());

        // The port of a just-closed ServerSocket(0) has no listener, so the connection attempt
        // fails with the "Server is exited!" alert.
        ServerSocket free = new ServerSocket(0);
        int closed = free.getLocalPort();
        free.close();
        // Each alert is dismissed so that the login form comes back; loginForm then waits for it
        // by title.
        runner.press(Alert.DISMISS_COMMAND);
        loginForm(String.valueOf(closed), "admin", "");
        runner.press(login);
        assertTrue(alert().startsWith("Server is exited!CltIo reason:"));

        // runner.port now names this stub, which wants the password "secret", so "wrong" ends in
        // the "No camera available!" alert.
        runner.startStub("--pass", "secret", "Lobby");
        runner.press(Alert.DISMISS_COMMAND);
        loginForm(String.valueOf(runner.port), "admin", "wrong");
        runner.press(login);
        assertTrue(alert().endsWith("No camera available!"));
    }

    /**
     * The stub answers the "pc" request with a result of 0 ("send pc 0"), and the client shows the
     * alert text asserted below.
     */
    @Test
    public void refusedPreviewShowsItsAlert() throws Exception {
        login("--offline", "Lobby", "Lobby", "Gate");
        runner.press(preview);
        runner.awaitReceived("pc\t0\t120\t90\t50");
        runner.awaitPrinted("send pc 0 ");
        assertEquals("PrevCam result != 1", alert());
    }

    /**
     * Cancel from the server list goes back to the login without closing the connection, which is
     * checked by "closed" not being printed yet; only Exit closes it and destroys the MIDlet,
     * after which the bridge no longer reports runner.midlet as current.
     */
    @Test
    public void exitDestroysTheMidletAndClosesItsConnection() throws Exception {
        submitLogin("--nvr", "Hall=Door");
        runner.awaitScreen("Server Info List");
        runner.press(cancel);
        runner.awaitScreen("Login server");
        assertFalse(runner.printed("closed"));
        runner.press(exit);
        runner.awaitPrinted("closed");
        assertNotSame(runner.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
