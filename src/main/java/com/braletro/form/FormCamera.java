/*
 * Shows one server's cameras as an exclusive choice group under an item that carries the server
 * name, and reports the user's choice to a FormListener. SetServerObj must be called before
 * AddAllItem, which reads the server name, and AddAllItem can be called again to refill the same
 * form. Preview sends the selected camera's index, the server and the CameraInfo; Cancel reports
 * back and then returns to the previous screen.
 */
package com.braletro.form;

import com.braletro.ctrl.ChoiceGroupCtrl;
import com.braletro.data.CameraInfo;
import com.braletro.data.ResInfo;
import com.braletro.data.ServerInfo;
import com.braletro.wyj.CmdProcessor;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public class FormCamera extends BaseWnd implements CommandListener {
	private ServerInfo serverObj=null;
	private FormListener listener=null;
	private ChoiceGroupCtrl cgCamName=null;
	private StringItem siSvrName=null;
	private Image imgCam=null;

	private Form fmCamera=null;

	/**
	 * The GUI is built here, so a later show only calls the empty Update.
	 */
	public FormCamera(FormListener ctrl,Display display,BaseWnd back)
	{
		super(display);
		listener=ctrl;		
		SetPreviousForm(back);
		CreateGUI();
	}
	public void SetServerObj(ServerInfo obj)
	{
		serverObj=obj;
	}
	@SuppressWarnings("unchecked")
	public void AddAllItem(Vector vecCamInfo)
	{
		CameraInfo camItem=null;
		System.out.println("formCamera AddAllItem!");
		// The icon is loaded once and then kept; if loading fails, imgCam stays null and the next
		// call tries again.
		try{
			if(imgCam==null)
				imgCam=Image.createImage(ResInfo.imgPathCam);
		}
		catch(Exception exc)
		{
			System.out.println("Load camera UI Image failed!");
			exc.printStackTrace();
		}
		// The first call appends the name item and the choice group, and later calls reuse them,
		// so the form never gets a second copy.
		if(null==siSvrName)
		{
			siSvrName=new StringItem(ResInfo.lableAddr,serverObj.getServerName());
			fmCamera.append(siSvrName);
		}
		else
			siSvrName.setText(serverObj.getServerName());
		
		if(cgCamName==null)
		{		
			cgCamName=new ChoiceGroupCtrl(ResInfo.lableCamera,ChoiceGroup.EXCLUSIVE);		
			fmCamera.append(cgCamName);
		}
		else
			cgCamName.DeleteAllItem();
		if(vecCamInfo!=null)
		{			
			for(int i=0;i<vecCamInfo.size();i++)
			{
				camItem=(CameraInfo)vecCamInfo.elementAt(i);
				cgCamName.AddItemWithData(camItem.getCamDes(), imgCam,camItem);
			}
		}
	}
	
	public void commandAction(Command cmd, Displayable disp) {
		// Preview needs a selected index of 0 or more; without one the command is ignored and no
		// item data is read.
		if(CmdProcessor.cmdPrev==cmd && cgCamName!=null && cgCamName.getSelectedIndex()>=0)
		{
			int nIndex=cgCamName.getSelectedIndex();
			CameraInfo camItem=(CameraInfo)cgCamName.GetItemData(nIndex);
			listener.action(this, CmdProcessor.cmdPrev,camItem.getCamIndex(),serverObj, 1,camItem);
		}
		else if(CmdProcessor.cmdCancel==cmd)
		{
			listener.action(this,CmdProcessor.cmdCancel, 0,serverObj, 1, null);
			ShowPreviousForm();
		}
	}

	@Override
	protected void CreateGUI() {
		fmCamera=new Form(ResInfo.titleCameraList);	
		fmCamera.addCommand(CmdProcessor.cmdCancel);
		fmCamera.addCommand(CmdProcessor.cmdPrev);
		fmCamera.setCommandListener(this);
	
	}
	@Override
	public Displayable GetGUI() {
		return fmCamera;
	}
	@Override
	protected void Update() {
		
	}
	@Override
	protected void UnInit() {
	}

}
