/*
 * Checks AnalyseMsg's static readers: tab-separated camera and server lists, the four-byte frame
 * tags, and little-endian int decoding. The inputs match those in ConnectionInfoTest.
 */
package com.braletro.data;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The messages and frame header that 002's SocketClient and MainControl read. */
public class AnalyseMsgTest {

	@Test
	public void parseMsg_CamListReadsWholeEmptyAndCutShortLists() {
		// A count comes first, then an index and a name for each camera, each field ending in a
		// tab.
		Vector vecCam = AnalyseMsg.parseMsg_CamList("2\t0\tLobby\t7\tGate\t");
		assertEquals(2, vecCam.size());
		assertEquals(7, ((CameraInfo) vecCam.elementAt(1)).getCamIndex());
		assertEquals("Gate", ((CameraInfo) vecCam.elementAt(1)).getCamDes());

		assertEquals(0, AnalyseMsg.parseMsg_CamList("0\t").size());
		assertEquals(0, AnalyseMsg.parseMsg_CamList("").size());
		// The count says 3, but the second entry stops at "Ga" without its tab, so only the
		// complete first entry is kept.
		vecCam = AnalyseMsg.parseMsg_CamList("3\t0\tLobby\t1\tGa");
		assertEquals(1, vecCam.size());
		assertEquals("Lobby", ((CameraInfo) vecCam.elementAt(0)).getCamDes());
	}

	@Test
	public void parseMsg_ServerListReadsEachFieldInItsPlace() {
		// Each server takes eight fields: index, name, ip, user, password, port, type and camera
		// count. The two adjacent tabs in Yard's entry give an empty password.
		Vector vecServer = AnalyseMsg.parseMsg_ServerList(
				"2\t0\tHall\t127.0.0.3\tbob\tpw\t5102\t1\t4\t1\tYard\t127.0.0.4\tann\t\t5103\t0\t1\t");
		assertEquals(2, vecServer.size());
		ServerInfo hall = (ServerInfo) vecServer.elementAt(0);
		assertEquals("Hall", hall.getServerName());
		assertEquals("127.0.0.3", hall.getServerIp());
		assertEquals("bob", hall.getServerUserName());
		assertEquals("pw", hall.getServerUserPass());
		assertEquals("5102", hall.getServerPort());
		assertEquals(1, hall.getServerType());
		assertEquals(4, hall.getServerCamNum());
		ServerInfo yard = (ServerInfo) vecServer.elementAt(1);
		assertEquals("", yard.getServerUserPass());
		assertEquals(0, yard.getServerType());

		assertEquals(0, AnalyseMsg.parseMsg_ServerList("0\t").size());
		// The cut inside Yard's ip keeps only Hall.
		assertEquals(1, AnalyseMsg.parseMsg_ServerList("2\t0\tHall\t127.0.0.3\tbob\tpw\t5102\t1\t4\t1\tYard\t127.0").size());
	}

	@Test
	public void headerTypeKnowsOnlyTheThreeTags() {
		assertEquals(1, AnalyseMsg.GetCmdHeaderType("MCMD".getBytes()));
		assertEquals(2, AnalyseMsg.GetCmdHeaderType("STOP".getBytes()));
		assertEquals(3, AnalyseMsg.GetCmdHeaderType("MJPG".getBytes()));
		assertEquals(-1, AnalyseMsg.GetCmdHeaderType("MJPX".getBytes()));
		// Bytes that spell none of the three tags also give -1.
		assertEquals(-1, AnalyseMsg.GetCmdHeaderType(new byte[] {6, 0, 0, 0}));
	}

	@Test
	public void bytetointReadsLittleEndian() {
		assertEquals(0x0197, AnalyseMsg.bytetoint(new byte[] {(byte) 0x97, 0x01, 0, 0}));
		// The first byte is the lowest. With 0x81 as the last byte the result is negative, so the
		// sign bit lands in place rather than being widened.
		assertEquals(0x81020304, AnalyseMsg.bytetoint(new byte[] {4, 3, 2, (byte) 0x81}));
	}
}
