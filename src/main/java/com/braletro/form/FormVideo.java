/*
 * Presents live video for one camera by wrapping a VideoPlayer screen, which it builds in the
 * constructor and hands out through GetGUI. The screen starts with PTZ, Pause and Cancel commands,
 * and Play and Pause swap places each time one is pressed. Each press is reported to the outer
 * listener, tagged with the camera and server name stored by SetTitleCamObj. As the player's own
 * listener it passes on only Preview and PTZ, with the same camera and server name attached.
 */
package com.braletro.form;

import com.braletro.ctrl.VideoPlayer;
import com.braletro.data.CameraInfo;
import com.braletro.wyj.CmdProcessor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class FormVideo extends BaseWnd implements CommandListener,FormListener
{
	private FormListener listener	= null;
	private VideoPlayer playvideo	= null;
	private CameraInfo cameraObj = null;
	private String strServerName;
	
	public FormVideo(FormListener ctrl,Display display,BaseWnd back)
	{
		super(display);
		
		this.SetPreviousForm(back);
		listener = ctrl;
		// CreateGUI has to run before play, because play adds commands to the player that
		// CreateGUI creates.
		CreateGUI();				
		play();
	}
	
	public int ShowByte(byte bCurByte[],int nReadLen)
	{
		return playvideo.ShowByte(bCurByte, nReadLen);
	}
	
	public void SetTitleCamObj(String strServerName,CameraInfo info)
	{
		this.strServerName = strServerName;
		this.cameraObj = info;
	}
	
	protected void CreateGUI()
	{
		playvideo = new VideoPlayer(this);
		playvideo.InitDecodeWaitStr();
		playvideo.setCommandListener(this);
	}
	
	public Displayable GetGUI()
	{
		return playvideo;
	}
	
	protected void Update()
	{
		// SetTitleCamObj must be called first, because with cameraObj still null this line throws.
		playvideo.setTitle(strServerName + " : "+ cameraObj.getCamDes());
		playvideo.TimerStart();
	}

	public void commandAction(Command cmd, Displayable disp)
	{
		if(cmd == CmdProcessor.cmdPTZ)
		{
			playvideo.cmdPTZ();
		}
		else if(cmd == CmdProcessor.cmdCancel)
		{
			// The listener is told of the cancel before the previous form is shown again.
			listener.action(this, cmd, 0, null, 0, null);
			ShowPreviousForm();
		}
		else if(cmd == CmdProcessor.cmdPlay)
		{
			// Only one of Play and Pause is on screen at a time, so the next press always sends
			// the other command.
			this.playvideo.removeCommand(CmdProcessor.cmdPlay);
			this.playvideo.addCommand(CmdProcessor.cmdPause);
			listener.action(this, cmd, 1, cameraObj, 1, strServerName);
		}
		else if(cmd == CmdProcessor.cmdPause)
		{
			this.playvideo.removeCommand(CmdProcessor.cmdPause);
			this.playvideo.addCommand(CmdProcessor.cmdPlay);
			listener.action(this, cmd, 1, cameraObj, 1, strServerName);
		}
	}

	public void play()
	{	
		this.playvideo.addCommand(CmdProcessor.cmdPTZ);
		this.playvideo.addCommand(CmdProcessor.cmdPause);
		this.playvideo.addCommand(CmdProcessor.cmdCancel);
	}
	
	public void stop()
	{	
		this.playvideo.removeCommand(CmdProcessor.cmdPlay);
		this.playvideo.addCommand(CmdProcessor.cmdPause);
		playvideo.stop();
	}

	protected void UnInit()
	{
	}
	
	public void Destroy()
	{
		playvideo.Destroy();
	}

	public void action(BaseWnd bwnd, Command cmd, int nreserve, Object obj,int nReserve1,Object nres)
	{
		if(cmd == CmdProcessor.cmdPrev || cmd == CmdProcessor.cmdPTZ)
			listener.action(this, cmd, nreserve, cameraObj,nReserve1,strServerName);
		
	}
}
