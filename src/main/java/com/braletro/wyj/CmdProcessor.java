package com.braletro.wyj;

import com.braletro.data.CameraInfo;
import com.braletro.data.LoginInfo;
import com.braletro.data.ServerInfo;
import com.braletro.form.BaseWnd;
import com.braletro.form.FormListener;

import javax.microedition.lcdui.Command;

public class CmdProcessor implements FormListener
{
	private MainControl ctrl		= null;
	public static final Command cmdExit 		= new Command("Exit", Command.EXIT, 1);
	public static final Command cmdRePrev 	= new Command("Back", Command.BACK, 1);
	public static final Command cmdCancel 	= new Command("Cancel", Command.CANCEL, 1);
	public static final Command cmdLogin 		= new Command("Login", Command.SCREEN, 1);
	
	public static final Command cmdPrev 		= new Command("Preview",Command.SCREEN, 1);
	public static final Command cmdPause		= new Command("Pause",Command.SCREEN, 1);
	public static final Command cmdPlay		= new Command("Play",Command.SCREEN, 1);
	public static final Command cmdPTZ 		= new Command("PTZ",Command.SCREEN, 1);
	public static final Command cmdControl 	= new Command("Control",Command.SCREEN, 1);
	
	public CmdProcessor(MainControl ctrl)
	{
		this.ctrl = ctrl;
	}
		
	public void action(BaseWnd bwnd,Command ncode, int nreserve, Object obj,int nReserve1,Object nResverObj)
	{
		if (ncode == cmdLogin)
		{
			ctrl.cmd_Login((LoginInfo)obj);
		}
		else if(ncode == cmdPrev && bwnd == ctrl.GetCamerForm())
		{
			ctrl.cmd_Prev((ServerInfo)obj,(CameraInfo)nResverObj);
		}
		else if(ncode == cmdPrev && bwnd == ctrl.GetServerForm())
		{
			ctrl.cmd_formServerPrev((ServerInfo) obj);
		}
		else if(ncode == cmdControl && bwnd == ctrl.GetVideoPlayer())
		{
			ctrl.cmd_VideoPause(nreserve);
		} 
		
		else if(ncode == cmdCancel && ctrl.GetCamerForm() == bwnd)
		{
			ctrl.cmd_CamListBack((ServerInfo)obj);
		}
		else if(ncode == cmdCancel && ctrl.GetVideoPlayer() == bwnd)
		{
			ctrl.cmd_VideoBack();
		}
		else if(ncode == cmdCancel && ctrl.GetServerForm() == bwnd)
		{
			ctrl.cmd_formServerBack();
		}
		else if(ncode == cmdPTZ)
		{
			ctrl.ptz_Action((String)nResverObj,(CameraInfo)obj,nreserve,nReserve1);
		}		
		else if(ncode == cmdExit)
		{
			ctrl.ExiteProgram();
		} 
		else if (ncode == cmdPause || ncode == cmdPlay)
		{
			ctrl.cmd_VideoPause(ncode == cmdPause? 1:0);
		}
	}
}
