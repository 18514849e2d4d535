/*
 * Shows a form listing one server's cameras and passes the user's choice to the command handler.
 * The constructor builds the form and its commands once. setServer must be called before
 * fillCameras, because fillCameras reads the server's address. The first fillCameras call creates
 * the address item and the choice group; later calls reuse them and replace only their contents.
 * Preview and Cancel go to the controller together with the current server.
 */
package unnamed;

import com.braletro.mobiledvr.Commands;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/**
 *
 * Display camera list. Get user's selected camera.
 */
public final class CameraListScreen extends BaseScreen implements CommandListener {
	/**
	 * Created by the first fillCameras call. Each entry carries its NamedCode, so the selected
	 * index maps back to a camera object.
	 */
	private ObjectChoiceGroup cameraList;
	private StringItem addressItem;
	private ServerInfo server;
	private CommandHandler controller;
	private Image cameraIcon;
	private Form form;

	public CameraListScreen( CommandHandler ctlr, Display app, BaseScreen parent ) {
		super( app );
        server = null;
		controller = null;
		cameraList = null;
		addressItem = null;
		cameraIcon = null;
		form = null;

		controller = ctlr;
		setParent(parent);
		createView();
	}

	public final void setServer( ServerInfo server ) {
		this.server = server;
	}

	public final void fillCameras( Vector cameras ) {
		System.out.println("formCamera AddAllItem!");
		try {
			// The icon is loaded only once. If loading fails it stays null, items are appended
			// without an image, and the next call tries again.
			if (cameraIcon == null ) {
				cameraIcon = Image.createImage("/res/icon/camera.PNG");
			}
		} catch ( Exception e ) {
			System.out.println( "Load camera UI Image failed!" );
			e.printStackTrace();
		}

		// The address item is appended on the first call only; later calls change its text, so the
		// form never holds two copies.
		if ( addressItem == null ) {
			addressItem = new StringItem( "Addr", server.getAddress() );
			form.append( addressItem );
		} else {
			addressItem.setText( server.getAddress() );
		}

		if ( cameraList == null ) {
			cameraList = new ObjectChoiceGroup( "Camera", ChoiceGroup.EXCLUSIVE );
			form.append( cameraList );
		} else {
			cameraList.clearItems();
		}

		// A null vector leaves the camera list empty.
		if ( cameras != null ) {
			for ( int i = 0; i < cameras.size(); ++i ) {
				NamedCode camera = (NamedCode) cameras.elementAt(i);
				cameraList.appendItem( camera.getLabel(), cameraIcon, camera );
			}
		}
	}

	protected final void createView()
	{
		form = new Form( "Camera list" );
		form.addCommand( Commands.cancelCommand );
		form.addCommand( Commands.previewCommand );
		form.setCommandListener( this );
	}

	public final Displayable getDisplayable()
	{
		return form;
	}

	protected final void refresh() {
	}

	public final void commandAction(Command c, Displayable d) {
		// Preview is ignored while the list has no selected entry, for example when it is empty
		// and getSelectedIndex returns -1.
		if( Commands.previewCommand == c && cameraList != null && cameraList.getSelectedIndex() >= 0 ) {
			int selected = cameraList.getSelectedIndex();
			NamedCode camera = (NamedCode) cameraList.getItem( selected );
			controller.handle( this, Commands.previewCommand, camera.getCode(),
					server, 1, camera );
		}
		else if( Commands.cancelCommand == c ) {
			// The controller is told of the cancel before back() returns to the parent screen.
			controller.handle( this, Commands.cancelCommand, 0, server, 1, null );
			back();
		}
	}
}
