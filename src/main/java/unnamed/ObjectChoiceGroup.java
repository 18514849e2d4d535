/*
 * Exclusive choice group that keeps an object for each entry in a Vector at the same index as its
 * choice.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;

public final class ObjectChoiceGroup extends ChoiceGroup {
	
	private Vector items = null;
	
	public ObjectChoiceGroup (String label, int type) {
		super (label, Choice.EXCLUSIVE);
		items = new Vector();
	}

	public final int appendItem (String stringPart, Image imagePart, Object object) {
		int index = super.append (stringPart, imagePart);
		
		if (index < 0) {
			return index;
		}

		// Stored only when the append succeeded, so the indexes stay aligned.
		items.insertElementAt (object, index);
		return index;
	}
	
	public final void clearItems () {
		items.removeAllElements();
		super.deleteAll();
	}
	
	public final Object getItem (int index) {
		// An index past the end gives null instead of an exception.
		if (items.size() <= index) {
			return null;
		}
		
		return items.elementAt(index);
	}
	
}
