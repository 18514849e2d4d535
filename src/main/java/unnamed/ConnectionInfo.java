/*
 * Holds a server's address and login strings, and turns tab-separated server replies into lists.
 * detectType classifies a reply by its first four bytes. parseCameras and parseServers each read a
 * string that starts with a record count and a tab, followed by fixed fields that each end in a
 * tab. Both parsers stop at the first missing tab and return the records built so far, so a
 * truncated reply gives a shorter list instead of an error. A non-numeric count or number field
 * throws NumberFormatException.
 */
package unnamed;

import java.util.Vector;

public class ConnectionInfo {
    private String port = "";// server port
    private String userName = ""; // Login user name
    private String password = ""; // Login password
    private String ip = ""; // server ip

    /**
     * Unlike the field initialisers, this keeps null arguments as null.
     */
    public ConnectionInfo(String port, String userName, String password, String ip){
    	this.port = port;
    	this.userName = userName;
    	this.password = password;
    	this.ip = ip;
    }

    public final String getPort() {
        return this.port;
    }

    public final String getUserName() {
        return this.userName;
    }
    
    public final String getPassword() {
        return this.password;
    }

    public final String getIp() {
        return this.ip;
    }

    public final void setIp(String value) {
        this.ip = value;
    }

    public final void setPort(String value) {
        this.port = value;
    }

    public final void setUserName(String value) {
        this.userName = value;
    }

    public final void setPassword(String value) {
        this.password = value;
    }

    public ConnectionInfo(){
	}
	
    //check connection type: 1:MCMD, 2:STOP, 3:MJPG, -1:unknown
    public static int detectType(byte[] header) {
		// The patterns are checked in order and the first match wins. Only header[0] to header[3]
		// are read, so a shorter array throws ArrayIndexOutOfBoundsException.
		if (0x4d == header[0] && 0x43 == header[1] && 0x4d == header[2]
				&& 0x44 == header[3]) {
			return 1;
		}
		if (0x53 == header[0] && 0x54 == header[1] && 0x4f == header[2]
				&& 0x50 == header[3]) {
			return 2;
		}
		if (0x4D == header[0] && 0x4A == header[1] && 0x50 == header[2]
				&& 0x47 == header[3]) {
				return 3;
		}
	
		return -1;
	}

	//parse camera info
    public static Vector parseCameras(String cams) {

        // Expects a count, then count pairs of numeric id and name, each ending in a tab; for
        // example "2\t5\tFront\t7\tBack\t" gives (5, Front) and (7, Back).
        Vector cameras = new Vector();
        int seperator = 0;
        int nextSeperator = 0;
        String sTemp = null;

        seperator = cams.indexOf("\t", 0);
        // the camera count ends at the first tab
        if (seperator == -1) {
            return cameras;
        }
        // get the number of visible cameras
        int count = Integer.parseInt(cams.substring(0, seperator));

        // A zero or negative count returns an empty list.
        if (count <= 0){
            return cameras;
        }

        for (int i = 0; i < count; i++) {

            // seperator sits on the tab that ended the previous field, so one past it starts the
            // next field; in the example the count's tab at 1 makes the first id start at 2.
            seperator = seperator + 1;
            nextSeperator = cams.indexOf("\t", seperator);

            // A missing tab, such as a last name with no trailing tab, drops that pair and returns
            // what was parsed.
            if (nextSeperator == -1)
                return cameras;

            sTemp = cams.substring(seperator, nextSeperator);
            // A non-integer id throws NumberFormatException, which nothing here catches.
            int camId = Integer.valueOf(sTemp).intValue();
            seperator = nextSeperator + 1;
            nextSeperator = cams.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return cameras;

            sTemp = cams.substring(seperator, nextSeperator);
            System.out.println("Get camera item : name=" + sTemp + " index=" + String.valueOf(camId));
            cameras.addElement(new NamedCode(camId, sTemp));
            // The cursor is left on the name's closing tab, which the next pass skips; in the
            // example that is index 9, so the second id starts at 10.
            seperator = nextSeperator;
        }

    	return cameras;
	}

	//parse server info
    public static Vector parseServers(String data) {

        // Expects a count, then eight tab-ended fields per server: an index that is only logged,
        // name, IP, user name, password, port, numeric type and numeric number.
        Vector servers = new Vector();
        int seperator = 0;
        int nextSeperator = 0;
        String sTemp = null;

        seperator = data.indexOf("\t", 0);
        // get the number of servers
        if (seperator == -1) {
            return servers;
        }
        int count = Integer.parseInt(data.substring(0, seperator));

        if (count <= 0){
            return servers;
        }
        for (int i = 0; i < count; i++) {

            seperator = seperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;

            sTemp = data.substring(seperator, nextSeperator);

            seperator = nextSeperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;

            String serverName = data.substring(seperator, nextSeperator);

            seperator = nextSeperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;
            String serverIP = data.substring(seperator, nextSeperator);

            seperator = nextSeperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;
            String userName = data.substring(seperator, nextSeperator);

            seperator = nextSeperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;
            String password = data.substring(seperator, nextSeperator);

            seperator = nextSeperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;
            String port = data.substring(seperator, nextSeperator);

            seperator = nextSeperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;
            // Type and number must parse as integers, or NumberFormatException ends the whole
            // parse.
            int valType = Integer.parseInt(data.substring(seperator,
                    nextSeperator));

            seperator = nextSeperator + 1;
            nextSeperator = data.indexOf("\t", seperator);

            if (nextSeperator == -1)
                return servers;

            int valNum = Integer.parseInt(data.substring(seperator,
                    nextSeperator));

            // the password is masked in the log
            System.out.println("Get Server item  Index:" + sTemp + " type=" + String.valueOf(valType)
            		+ " port:" + port + " ServerNum:" + String.valueOf(valNum)
            		+ " UserName:" + userName + " UserPass:" + "***" + " UserIp:" + serverIP + " ServerName:" + serverName);

            // ServerInfo takes the fields in a different order from the reply: type, port, number,
            // user name, password, IP, name.
            servers.addElement(new ServerInfo(valType, port, valNum, userName, password, serverIP, serverName));
            seperator = nextSeperator;
        }

        return servers;
	}
}
