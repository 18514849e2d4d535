/*
 * Checks ConnectionInfo's static readers: tab-separated camera lists as NamedCode entries, server
 * lists as ServerInfo entries, and which four-byte tags detectType recognises. It uses the same
 * inputs as AnalyseMsgTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The messages and frame tags that 001's SocketClient and PlayerController read. */
public class ConnectionInfoTest {

    @Test
    public void parseCamerasReadsWholeEmptyAndCutShortLists() {
        // A count, then a code and a label for each camera; the second entry's code 7 is kept as
        // given, not renumbered.
        Vector cams = ConnectionInfo.parseCameras("2\t0\tLobby\t7\tGate\t");
        assertEquals(2, cams.size());
        assertEquals(7, ((NamedCode) cams.elementAt(1)).getCode());
        assertEquals("Gate", ((NamedCode) cams.elementAt(1)).getLabel());

        assertEquals(0, ConnectionInfo.parseCameras("0\t").size());
        // An empty string gives an empty list, the same as a count of 0.
        assertEquals(0, ConnectionInfo.parseCameras("").size());
        // a list cut short keeps the whole entries before the cut
        cams = ConnectionInfo.parseCameras("3\t0\tLobby\t1\tGa");
        assertEquals(1, cams.size());
        assertEquals("Lobby", ((NamedCode) cams.elementAt(0)).getLabel());
    }

    @Test
    public void parseServersReadsEachFieldInItsPlace() {
        Vector servers = ConnectionInfo.parseServers(
                "2\t0\tHall\t127.0.0.3\tbob\tpw\t5102\t1\t4\t1\tYard\t127.0.0.4\tann\t\t5103\t0\t1\t");
        assertEquals(2, servers.size());
        ServerInfo hall = (ServerInfo) servers.elementAt(0);
        assertEquals("Hall", hall.getAddress());
        assertEquals("127.0.0.3", hall.getIp());
        assertEquals("bob", hall.getUserName());
        assertEquals("pw", hall.getPassword());
        assertEquals("5102", hall.getPort());
        assertEquals(1, hall.getType());
        assertEquals(4, hall.getCameraCount());
        ServerInfo yard = (ServerInfo) servers.elementAt(1);
        assertEquals("", yard.getPassword());
        assertEquals(0, yard.getType());

        assertEquals(0, ConnectionInfo.parseServers("0\t").size());
        // The list is cut inside Yard's ip, so only Hall's complete entry is kept.
        assertEquals(1, ConnectionInfo.parseServers("2\t0\tHall\t127.0.0.3\tbob\tpw\t5102\t1\t4\t1\tYard\t127.0").size());
    }

    @Test
    public void detectTypeKnowsOnlyTheThreeTags() {
        assertEquals(1, ConnectionInfo.detectType("MCMD".getBytes()));
        assertEquals(2, ConnectionInfo.detectType("STOP".getBytes()));
        assertEquals(3, ConnectionInfo.detectType("MJPG".getBytes()));
        assertEquals(-1, ConnectionInfo.detectType("MJPX".getBytes()));
        // Tags match case-sensitively, so lower case is rejected.
        assertEquals(-1, ConnectionInfo.detectType("mcmd".getBytes()));
        assertEquals(-1, ConnectionInfo.detectType(new byte[] {6, 0, 0, 0}));
    }
}
