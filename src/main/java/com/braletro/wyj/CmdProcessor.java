/*
 * Routes commands from the app's forms to MainControl. Commands are shared static objects compared
 * by identity. The same command can mean different things depending on which form sent it, decided
 * by comparing bwnd with the forms MainControl returns. The first matching branch wins and
 * unmatched commands are ignored. Each branch casts obj and nResverObj to the types its sender
 * passes.
 */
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
		
	public void action(BaseWnd bwnd,Command cmd, int nreserve, Object obj,int nReserve1,Object nResverObj)
	{
		if (cmd == cmdLogin)
		{
			ctrl.cmd_Login((LoginInfo)obj);
		}
		else if(cmd == cmdPrev && bwnd == ctrl.GetCamerForm())
		{
			ctrl.cmd_Prev((ServerInfo)obj,(CameraInfo)nResverObj);
		}
		else if(cmd == cmdPrev && bwnd == ctrl.GetServerForm())
		{
			ctrl.cmd_formServerPrev((ServerInfo) obj);
		}
		else if(cmd == cmdControl && bwnd == ctrl.GetVideoPlayer())
		{
			ctrl.cmd_VideoPause(nreserve);
		} 
		
		else if(cmd == cmdCancel && ctrl.GetCamerForm() == bwnd)
		{
			ctrl.cmd_CamListBack((ServerInfo)obj);
		}
		else if(cmd == cmdCancel && ctrl.GetVideoPlayer() == bwnd)
		{
			ctrl.cmd_VideoBack();
		}
		else if(cmd == cmdCancel && ctrl.GetServerForm() == bwnd)
		{
			ctrl.cmd_formServerBack();
		}
		else if(cmd == cmdPTZ)
		{
			ctrl.ptz_Action((String)nResverObj,(CameraInfo)obj,nreserve,nReserve1);
		}		
		else if(cmd == cmdExit)
		{
			ctrl.ExiteProgram();
		} 
		else if (cmd == cmdPause || cmd == cmdPlay)
		{
			// Pause maps to 1 and Play to 0, so both FormVideo's toggle and the cmdControl branch
			// end up in cmd_VideoPause.
			ctrl.cmd_VideoPause(cmd == cmdPause? 1:0);
		}
	}
}
