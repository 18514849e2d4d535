package com.braletro;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs one start class of the suite headless in MicroEmulator, as the host
 * runs it, against the stand-in DVR/NVR from stubs/ on a free loopback port.
 */
public final class SuiteRunner {

    /**
     * Time limit, in milliseconds, for every await and for joining the reader thread.
     */
    private static final long WAIT_MS = 10000;

    /**
     * Written by the reader thread and read by the test thread, so every access synchronizes on
     * the list.
     */
    private final List<String> stubLines = new ArrayList<String>();
    private Process stub;
    public int port;
    public MIDlet midlet;

    /** Starts the stand-in with these arguments; its port is a free one. */
    public void startStub(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/DvrStub.java", "--port", "0"));
        cmd.addAll(Arrays.asList(args));
        // Error output is merged in, so it also shows up in stubLines and in timeout messages.
        stub = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream(), "UTF-8"));
        String first = out.readLine();
        // The port is the text after the last colon of the first line. If the stub dies before
        // printing it, first is null and this throws.
        port = Integer.parseInt(first.substring(first.lastIndexOf(':') + 1));
        Thread reader = new Thread() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null;) {
                        synchronized (stubLines) {
                            stubLines.add(line);
                        }
                    }
                } catch (Exception e) {
                    // the stand-in was stopped
                }
            }
        };
        // A daemon, so a reader still blocked on the stream does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** A runner whose record stores start empty (they are files under the test's user.home). */
    public SuiteRunner() {
        // Deletes the whole config directory, record stores included. A failed delete is ignored.
        delete(Config.getConfigPath());
    }

    private static void delete(File file) {
        File[] inside = file.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        for (int i = 0; inside != null && i < inside.length; i++) {
            delete(inside[i]);
        }
        file.delete();
    }

    /** Starts (or restarts) the MIDlet with the suite's settings. */
    public void start(String midletClass) {
        // "--rms file" keeps the record stores as files under the config path, which the
        // constructor empties. suite.mf supplies the properties.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--propertiesjad", "suite.mf", midletClass});
        // Read once Headless.main has returned. A restart replaces this field.
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    public void stop() {
        if (stub != null) {
            // Only the stub process is stopped here, not the MIDlet.
            stub.destroy();
        }
    }

    public DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public Displayable screen() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for a screen with this title and returns it. */
    public Displayable awaitScreen(final String title) throws Exception {
        return await(new Callable<Displayable>() {
            public Displayable call() {
                Displayable d = screen();
                return d != null && title.equals(d.getTitle()) ? d : null;
            }
        }, "screen " + title);
    }

    /** Presses a command of the current screen, as the user does from its menu. */
    public void press(Command c) {
        // Acts on whichever screen is current when it is called.
        access().commandAction(c, screen());
    }

    /** The labels of the commands the current screen offers. */
    public List<String> commands() {
        List<String> labels = new ArrayList<String>();
        Enumeration<?> e = access().getCurrentUI().getCommandsUI().elements();
        while (e.hasMoreElements()) {
            labels.add(((CommandUI) e.nextElement()).getCommand().getLabel());
        }
        return labels;
    }

    public static Item item(Form form, String label) {
        for (int i = 0; i < form.size(); i++) {
            if (label.equals(form.get(i).getLabel())) {
                return form.get(i);
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Waits until the stand-in has received this line. */
    public void awaitReceived(String line) throws Exception {
        // The stub prints each received line prefixed with "recv ".
        awaitPrinted("recv " + line);
    }

    public void awaitPrinted(final String line) throws Exception {
        try {
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return printed(line) ? Boolean.TRUE : null;
                }
            }, "the stand-in to print " + line);
        } catch (AssertionError e) {
            synchronized (stubLines) {
                // The failure lists everything the stub printed so far.
                throw new AssertionError(e.getMessage() + " (it printed " + stubLines + ")");
            }
        }
    }

    public boolean printed(String line) {
        synchronized (stubLines) {
            // Whole-line equality, not a substring match.
            return stubLines.contains(line);
        }
    }

    /** A private part of the program's own objects, for what no screen shows (where the PTZ buttons lie). */
    public static Object part(Object owner, String field) throws Exception {
        // getDeclaredField finds only fields declared in the owner's own class, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Starts a part's SocketClient against a loopback peer that answers its first command with a
     * text message cut before its newline; once the reader waits for the rest inside the named
     * method, closes the client with the named method and returns whether its reader has ended.
     */
    public static boolean readerEndsWhenClosedMidMessage(ServerSocket server, Runnable client, final String readMethod,
            String closeMethod) throws Exception {
        final Thread reader = new Thread(client);
        reader.start();
        Socket peer = server.accept();
        // The client's first command is read up to its newline before the peer answers.
        new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8")).readLine();
        OutputStream out = peer.getOutputStream();
        out.write("MCMD\2\0\0\0gc".getBytes("UTF-8"));
        out.flush();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the reader's stack shows it blocked in readMethod, so the close
                // happens mid-message.
                return inside(reader.getStackTrace(), readMethod) ? Boolean.TRUE : null;
            }
        }, "the reader inside " + readMethod);

        client.getClass().getMethod(closeMethod).invoke(client);
        // A reader still alive after WAIT_MS counts as not ended.
        reader.join(WAIT_MS);
        peer.close();
        server.close();
        return !reader.isAlive();
    }

    private static boolean inside(StackTraceElement[] stack, String method) {
        for (int i = 0; i < stack.length; i++) {
            if (method.equals(stack[i].getMethodName())) {
                return true;
            }
        }
        return false;
    }

    public static <T> T await(Callable<T> probe, String what) throws Exception {
        // Polls every 20 ms, and a null result means "not yet". An exception from the probe ends
        // the wait at once.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
