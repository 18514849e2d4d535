/*
 * Holds one server entry: its type, camera count and display address, on top of the connection
 * fields kept by ConnectionInfo. ServerListScreen shows type 0 with one icon and other types with
 * another, and replaces an empty address with the IP.
 */
package unnamed;

public final class ServerInfo
    extends ConnectionInfo
{
    private int type;
    private int cameraCount;
    private String address;

    public ServerInfo( int type, String port, int cameraCount,
                                  String userName, String password, String ip, String address ) {
        super( port, userName, password, ip );
        this.type = -1;
        this.cameraCount = 0;
        this.address = "";

        this.type = type;
        this.cameraCount = cameraCount;
        this.address = address;
    }

    public final int getType() {
        return type;
    }

    public final int getCameraCount() {
        return cameraCount;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress( String address ) {
        this.address = address;
    }
}
