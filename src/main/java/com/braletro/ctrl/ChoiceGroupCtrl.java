/*
 * A ChoiceGroup that keeps one extra object per item in a Vector at the same index as the item, so
 * a selected index can be mapped back to its data.
 */
package com.braletro.ctrl;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;

public class ChoiceGroupCtrl extends ChoiceGroup {
	/**
	 * 每项存储附加信息
	 */
	private Vector m_vcObj = null;

	public ChoiceGroupCtrl(String label, int choiceType) {
		super(label, choiceType);

		m_vcObj = new Vector();
	}

	/**
	 * 
	 * @param title
	 * @param image
	 * @param Data
	 * @return int 在列表中的索引，从0开始
	 * @description
	 */
	public int AddItemWithData(String title, Image image, Object Data) {
		int nIndex = this.append(title, image);

		if (nIndex < 0)
			return nIndex;

		// append adds at the end, so inserting at its index keeps the Vector aligned with the
		// items.
		m_vcObj.insertElementAt(Data, nIndex);
		return nIndex;
	}
	
	public void DeleteAllItem() {
		m_vcObj.removeAllElements();
		this.deleteAll();
	}

	/**
	 * 
	 * @param nIndex
	 * @return Object 与之相关的m_data
	 * @description
	 */
	public Object GetItemData(int nIndex) {
		// Returns null instead of throwing when the index is at or past the end.
		if (m_vcObj.size() <= nIndex) {
			return null;
		}

		return m_vcObj.elementAt(nIndex);
	}
}
