/*
 * A List that keeps one extra object per item in a Vector at the item's index. This lets a
 * selected entry's index be turned back into the data added with it.
 */
package com.braletro.ctrl;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class ListCtrl extends List {
	private Vector m_vObjectData = null;

	/**
	 * @param title
	 * @param listType
	 */
	public ListCtrl(String title, int listType) {
		super(title, listType);

		if (null != m_vObjectData)
			return;
		m_vObjectData = new Vector();
	}

	/**
	 * 
	 * @param title
	 * @param image
	 * @param Data
	 * @return int（在列表中的索引，从0开始）
	 * @description
	 */
	public int AddItemWithData(String title, Image image, Object Data) {
		int nIndex = this.append(title, image);

		if (nIndex < 0)
			return nIndex;

		// append adds at the end, so inserting at its returned index keeps both sequences aligned.
		m_vObjectData.insertElementAt(Data, nIndex);

		return nIndex;
	}

	/**
	 * Both the data and the items are cleared, so indices stay aligned for later additions.
	 */
	public void DeleteAllItem() {
		m_vObjectData.removeAllElements();
		this.deleteAll();
	}

	/**
	 * 
	 * @param nIndex
	 * @return Object（与之相关的m_data）
	 * @description
	 */
	public Object GetItemData(int nIndex) {
		// An index at or past the end gives null rather than an exception.
		if (m_vObjectData.size() <= nIndex) {
			return null;
		}

		return m_vObjectData.elementAt(nIndex);
	}

}
