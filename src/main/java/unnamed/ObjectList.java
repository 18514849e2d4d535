/*
 * Implicit list that pairs each appended entry with an object stored at the same index in a
 * Vector, so a selected index can be turned back into its object.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class ObjectList extends List {

	private Vector items = null;
	
	public ObjectList (String label, int type) {
		super (label, Choice.IMPLICIT);
		
		if (items != null) {
			return;
		}
		
		items = new Vector ();
	}

	public final int appendItem (String stringPart, Image imagePart, Object object) {
		int index  = super.append (stringPart, imagePart);
		
		if (index < 0) {
			return index;
		}

		items.insertElementAt (object, index);
		return index;
	}
	
	public final void clearItems () {
		// Both the objects and the entries are cleared so their indexes stay aligned.
		items.removeAllElements();
		super.deleteAll();
	}
	
	public final Object getItem (int index) {
		if (items.size() <= index) {
			return null;
		}
		
		return items.elementAt(index);
	}

}
