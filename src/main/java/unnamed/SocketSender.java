/*
 * Background thread that writes queued text to an output stream: send appends to a pending string
 * and wakes the thread, which writes, flushes and waits again; cancel clears the stream and wakes
 * the thread so it exits.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class SocketSender extends Thread {

    private OutputStream out;

    private String pending;

    public SocketSender(OutputStream os) {
        out = os;
        // A message sent before the thread first waits is still written, because run checks
        // pending before waiting.
        start();
        System.out.print("Create a new reader-------");
    }

    public final synchronized void send(String msg) {
        pending = null == pending ? msg : pending + msg;
        notify();
    }

    public final synchronized void run() {
        for (;;) {
            if (null == pending && null != out) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (null == pending) {
                System.out.println("socketSender exit");
                return;
            }
            try {
                if (null != out) {
                    // Uses the platform default encoding; a failed write is logged and the pending
                    // text is dropped.
                    out.write(pending.getBytes());
                    out.flush();
                }
            } catch (IOException e) {
                System.out.println("ERROR:socketSender run2." + e.getMessage());
            }
            pending = null;
        }
    }

    public final synchronized void cancel() {
        pending = null;
        out = null;
        notify();
    }
}
