/*
 * Shows the known servers in an implicit list and passes the user's choice to the command handler.
 * fillServers rebuilds the list from a Vector of ServerInfo, pairing each label with its server.
 * Because of that pairing, Preview can pass the selected ServerInfo straight to the controller.
 * Cancel returns to the parent screen first and then notifies the controller.
 */
package unnamed;

import com.braletro.mobiledvr.Commands;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 *
 * Related to Server list interface construction and query.
 */
public final class ServerListScreen extends BaseScreen implements CommandListener {

    /**
     * Built by createView in the constructor; fillServers does nothing while this is null.
     */
    private ObjectList serverList;
    private CommandHandler controller;

    public ServerListScreen( CommandHandler ctlr, Display app, BaseScreen parent )
    {
        super( app );
        serverList = null;
        controller = null;
        setParent(parent);
        controller = ctlr;
        createView();
    }

    protected final void createView()
    {
        serverList = new ObjectList("Server Info List", List.IMPLICIT );
        serverList.addCommand( Commands.cancelCommand );
        serverList.addCommand( Commands.previewCommand );
        serverList.setCommandListener( this );
    }

    public final Displayable getDisplayable()
    {
        return serverList;
    }

    public final void fillServers( Vector servers ) {
        if ( serverList == null ) return;
        serverList.clearItems();
        Image devPic = null;
        Image dvrPic = null;
        // Icons are reloaded on each call. If loading fails, whichever icon was not yet loaded
        // stays null, and the entries that use it have no image.
        try {
             devPic = Image.createImage("/res/icon/pc_flag.PNG");
             dvrPic = Image.createImage("/res/icon/dvr_flag.PNG");
        } catch ( Exception e ) {
            System.out.println( "Load Server UI Image failed!" );
            e.printStackTrace();
        }
        int count = servers.size();
        for ( int i = 0; i < count; ++i ) {
            ServerInfo si = (ServerInfo) servers.elementAt(i);
            // An empty or null address is replaced by the IP and written back into the ServerInfo.
            // Later screens that call getAddress, such as CameraListScreen, see the IP.
            if ( "".equals(si.getAddress()) || si.getAddress() == null ) {
                si.setAddress(si.getIp());
            }
            // Example: address "Office" with 4 cameras gives "  Office(Camera num:4)".
            String address = "  " + si.getAddress() +
                                         "(Camera num:"+String.valueOf(si.getCameraCount())+")";
            Image icon = si.getType() == 0 ? devPic : dvrPic;
            serverList.appendItem( address, icon, si );
        }
    }

    public final void commandAction( Command c, Displayable d ) {
        if( c == Commands.cancelCommand ) {
            back();
            controller.handle( this, c, 1, null, 1, null );
        }
        else if( c == Commands.previewCommand ) {
            controller.handle( this, c, 1,
                serverList.getItem(serverList.getSelectedIndex()), 1, null);
        }
    }

    protected final void refresh() {
    }
}
