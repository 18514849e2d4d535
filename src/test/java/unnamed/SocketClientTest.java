/*
 * Checks that closing the com.braletro.mobiledvr SocketClient ends its reader thread even while
 * that thread is blocked halfway through a text message.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import com.braletro.SuiteRunner;
import com.braletro.mobiledvr.PlayerController;

/** 001's reader, closed while a text message is half read. */
public class SocketClientTest {

    @Test
    public void closeMidMessageEndsTheReader() throws Exception {
        // the connection needs the host
        new SuiteRunner().start("com.braletro.mobiledvr.MobileDvrMidlet");
        // The backlog of 1 and the loopback address suffice, since the helper accepts this single
        // client.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SocketClient client = new SocketClient("127.0.0.1", String.valueOf(server.getLocalPort()), new PlayerController(), "ck\n");
        // The helper waits until the reader is inside readByte, then calls close by reflection and
        // joins the thread for up to ten seconds.
        assertTrue("the reader still runs", SuiteRunner.readerEndsWhenClosedMidMessage(server, client, "readByte", "close"));
    }
}
