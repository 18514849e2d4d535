/*
 * Writes queued text to an output stream on its own thread, which the constructor starts.
 * sendstring appends to the pending text and wakes run, which writes and flushes the whole batch,
 * then clears it. cancel drops the pending text and the stream, so run returns.
 */
package com.braletro.client;

import java.io.IOException;
import java.io.OutputStream;

public class SocketSender extends Thread {
	private OutputStream os;

	private String message;

	public SocketSender(OutputStream os) {
		this.os = os;
		this.start();
		System.out.print("Create a new reader-------");
	}

	public synchronized void sendstring(String msg) {
		// Text added while a write is still pending is joined to it and goes out in the same
		// write.
		message = null == message ? msg : message + msg;
		notify();
	}

	public synchronized void run() {
		while (true) {
			if (message == null && null != os) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (message == null) {
				System.out.println("socketSender exit");
				return;
			}
			try {
				if (null != os) {
					os.write(message.getBytes());
					os.flush();
				}
			} catch (IOException ioe) {
				System.out.println("ERROR:socketSender run2."
						+ ioe.getMessage());
			}
			message = null;
		}
	}

	public synchronized void cancel() {
		message = null;
		os = null;
		notify();
	}
}
