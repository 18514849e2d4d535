/*
 * Lists servers in an implicit list, each entry showing its name, its camera count and an icon
 * chosen by server type, with the ServerInfo kept as item data. Preview hands the selected
 * ServerInfo to the listener, and Cancel first returns to the previous screen and then notifies
 * the listener.
 */
package com.braletro.form;

import com.braletro.ctrl.ListCtrl;
import com.braletro.data.ResInfo;
import com.braletro.data.ServerInfo;
import com.braletro.wyj.CmdProcessor;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class FormServer extends BaseWnd implements CommandListener {

	private FormListener listener=null;
	
	private ListCtrl listctrl=null;
	
	
	public FormServer(FormListener listen, Display display,BaseWnd back) {
		super(display);
		SetPreviousForm(back);
		listener=listen;
		CreateGUI();
		
	}
	
	@SuppressWarnings("unchecked")
	public void AddVectorItem(Vector vecServerInfo)
	{
		if(null==listctrl)
		{
			return ;
		}
		// Each call replaces the whole list with the given servers.
		listctrl.DeleteAllItem();
		Image imgServer=null;	
		Image imgDvr=null;
		// Icons are loaded again on every call; a failure leaves that image null, and the list is
		// still filled.
		try{
			imgServer=Image.createImage(ResInfo.imgPathPc);
			imgDvr=Image.createImage(ResInfo.imgPathDvr_NEW);
		}
		catch(Exception exc)
		{
			System.out.println("Load Server UI Image failed!");
			exc.printStackTrace();
		}
		ServerInfo pItem=null;
		int nServerNum=vecServerInfo.size();
		for(int nItem=0;nItem<nServerNum;nItem++)
		{
			pItem=(ServerInfo)vecServerInfo.elementAt(nItem);
			// An empty or null name is replaced by the server IP inside the ServerInfo itself, so
			// the change lasts beyond this list.
			if("".equals(pItem.getServerName())||pItem.getServerName()==null)
			{
				pItem.SetServerName(pItem.getServerIp());
			}
			// For example, a server named Hall with 4 cameras shows as "  Hall(Camera num:4)";
			// only the type serverTypePcDvr gets the PC icon.
			listctrl.AddItemWithData("  "+pItem.getServerName()+"(Camera num:"+String.valueOf(pItem.getServerCamNum())+")",
					(pItem.getServerType()==ResInfo.serverTypePcDvr)?imgServer:imgDvr, pItem);
		}
	}
	@Override
	public void commandAction(Command cmd, Displayable disp) {
		if(cmd==CmdProcessor.cmdCancel)
		{
			ShowPreviousForm();
			listener.action(this, cmd, ResInfo.uiCamList, null, 1, null);
		}
		else if(cmd==CmdProcessor.cmdPrev)
		{			
			listener.action(this,cmd, ResInfo.uiCamList, listctrl.GetItemData(listctrl.getSelectedIndex()), 1, null);
		}		
	}
	@Override
	protected void CreateGUI() {
		listctrl=new ListCtrl(ResInfo.titleServerList,List.IMPLICIT);
		listctrl.addCommand(CmdProcessor.cmdCancel);
		listctrl.addCommand(CmdProcessor.cmdPrev);
		listctrl.setCommandListener(this);
	}

	@Override
	public Displayable GetGUI() {
		return listctrl;
	}

	@Override
	protected void Update() {
	}

	@Override
	protected void UnInit() {
	}

}
