package com.braletro.client;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import com.braletro.SuiteRunner;
import com.braletro.wyj.MainControl;

/** 002's reader, stopped while a text message is half read. */
public class SocketClientTest {

	@Test
	public void stopMidMessageEndsTheReader() throws Exception {
		// the connection needs the host, and the reader the MIDlet's MainControl
		SuiteRunner runner = new SuiteRunner();
		runner.start("com.braletro.wyj.MobileDvrMidlet");
		runner.awaitScreen("Login server");
		// The MIDlet's private field, read by reflection.
		MainControl ctrl = (MainControl) SuiteRunner.part(runner.midlet, "ctrlPlayer");
		// Loopback only, a free port, and a backlog of one.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The first command ends in a newline, because the peer reads one line before it answers.
		SocketClient client = new SocketClient("127.0.0.1", String.valueOf(server.getLocalPort()), ctrl, "ck\n");
		assertTrue("the reader still runs", SuiteRunner.readerEndsWhenClosedMidMessage(server, client, "GetOneWord", "stop"));
	}
}
