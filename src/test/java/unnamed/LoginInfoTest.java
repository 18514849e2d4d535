/*
 * Checks LoginInfo: its default size when nothing is saved, when update reports a change, and that
 * saveToDatabase writes a record that a new LoginInfo reads back on construction.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.braletro.SuiteRunner;

/** The last login: when it counts as changed, and its record in the record store. */
public class LoginInfoTest {

    /**
     * The new SuiteRunner deletes the record store files before starting, so each test begins with
     * no saved login.
     */
    @Before
    public void startHost() {
        // the record store needs the host
        new SuiteRunner().start("com.braletro.mobiledvr.MobileDvrMidlet");
    }

    @Test
    public void firstRunTakesTheDefaultSize() throws Exception {
        // No record is saved yet, so the width and height get these values rather than anything
        // derived from the arguments.
        LoginInfo info = new LoginInfo("127.0.0.1", "5101", "60");
        assertEquals("209", info.getWidth());
        assertEquals("180", info.getHeight());
    }

    @Test
    public void updateReportsAChangeInAnyField() throws Exception {
        LoginInfo info = new LoginInfo("127.0.0.1", "5101", "60");
        // The first call differs from the constructed state, so it returns true, and repeating it
        // returns false. Changing the password, the quality or the ip alone each returns true
        // again.
        assertTrue(info.update("127.0.0.1", "5101", "admin", "", "176", "132", "60"));
        assertFalse(info.update("127.0.0.1", "5101", "admin", "", "176", "132", "60"));
        assertTrue(info.update("127.0.0.1", "5101", "admin", "x", "176", "132", "60"));
        assertTrue(info.update("127.0.0.1", "5101", "admin", "x", "176", "132", "61"));
        assertTrue(info.update("127.0.0.2", "5101", "admin", "x", "176", "132", "61"));
    }

    @Test
    public void savedLoginIsReadBackWhole() throws Exception {
        LoginInfo info = new LoginInfo("127.0.0.1", "5101", "60");
        info.update("127.0.0.1", "6000", "Zoë", "", "120", "90", "50");
        // The second LoginInfo loads this record when it is constructed, so the saved port 6000
        // wins over the "5101" passed to it, and the non-ASCII name and the empty password come
        // back unchanged.
        info.saveToDatabase();

        LoginInfo read = new LoginInfo("127.0.0.1", "5101", "60");
        assertEquals("127.0.0.1", read.getIp());
        assertEquals("6000", read.getPort());
        assertEquals("Zoë", read.getUserName());
        assertEquals("", read.getPassword());
        assertEquals("120", read.getWidth());
        assertEquals("90", read.getHeight());
        assertEquals("50", read.getQuality());
    }
}
