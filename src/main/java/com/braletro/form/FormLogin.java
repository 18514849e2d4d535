/*
 * Builds the login screen from a LoginInfo loaded with the given address, port and quality. On
 * Login the entered values go through LoginInfo.ParameterCheck, and that LoginInfo is handed to
 * the listener. Width, height and quality are parsed and clamped before the check, and the login
 * info is saved only when the check reports a change. The form is created on the first show, so
 * setState and the field readers must not run before it.
 */
package com.braletro.form;

import com.braletro.data.LoginInfo;
import com.braletro.data.ResInfo;
import com.braletro.exception.JstException;
import com.braletro.wyj.CmdProcessor;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class FormLogin extends BaseWnd implements CommandListener{
	private FormListener listener=null;	
	private boolean bChangeLoginInfo=false;

	private Form fmLogin=null;
	private TextField tfSvrAddr=null;
	private TextField tfSvrPort=null;
	private TextField tfUserName=null;
	private TextField tfUserPass=null;
	private TextField tfWidht=null;
	private TextField tfHeight=null;
	private TextField tfQuality=null;
	private ChoiceGroup connectType=null;
	private LoginInfo infolastLogin=null;
	public FormLogin(FormListener event, Display display, BaseWnd back,String svrAddr,String svrPort,String strQua) throws JstException
	{
		super(display);
		listener=event;
		// Only the LoginInfo constructor can raise the declared JstException, and this constructor
		// passes it to the caller.
		infolastLogin=new LoginInfo(svrAddr, svrPort, strQua);
	}
public void setState(String strInfo){
	StringItem siState = new StringItem(strInfo,null);
	fmLogin.append(siState);
}

public LoginInfo getInfoLogin(){
	return this.infolastLogin;
}
public int GetConnectType()
{
	// No choice group exists before the form is built, so -1 stands for no answer; after that,
	// index 0 is the no-WiFi entry and 1 the WiFi entry.
	if(null==connectType)
	{
		return -1;
	}
	return connectType.getSelectedIndex();
}

	private void AddAllItem(String svrAddr,String svrPort,String userName,String userPass,String svrQuality)
	{
		fmLogin.deleteAll();
		tfSvrAddr=new TextField(ResInfo.lableAddr,svrAddr,ResInfo.maxLenSvrAddr,TextField.URL);
				
		tfSvrPort=new TextField(ResInfo.lablePort,svrPort,ResInfo.maxLenSvrPort,TextField.NUMERIC);		
		tfUserName=new TextField(ResInfo.lableUserName,userName,ResInfo.maxLenUserName,TextField.ANY);		
		tfUserPass=new TextField(ResInfo.lableUserPass,userPass,ResInfo.maxLenUserPass,TextField.PASSWORD);		
		// Width defaults to the form's width and height to three quarters of it, so a 240 wide
		// form gives 240 and 180; both fields take at most three digits.
		tfWidht=new TextField(ResInfo.lableWidth,String.valueOf(fmLogin.getWidth()),3,TextField.NUMERIC);
		tfHeight=new TextField(ResInfo.lableHeight,String.valueOf(fmLogin.getWidth()*3/4),3,TextField.NUMERIC);
		tfQuality=new TextField(ResInfo.lableQuality,svrQuality,2,TextField.NUMERIC);
		
		if(null==connectType){
		connectType = new ChoiceGroup("connect type",ChoiceGroup.EXCLUSIVE);
		}
		connectType.append("NOT USE WIFI", null);
		connectType.append("USE WIFI", null);
		fmLogin.append(tfSvrAddr);
		fmLogin.append(tfSvrPort);
		fmLogin.append(tfUserName);
		fmLogin.append(tfUserPass);
		fmLogin.append(connectType);
		fmLogin.append(tfWidht);		
		fmLogin.append(tfHeight);
		fmLogin.append(tfQuality);
	}

	private void cmdLogin()
	{		
		String svrAddr = tfSvrAddr.getString();
		System.out.println("GetSvrAddr "+svrAddr);
				String svrPort =tfSvrPort.getString();
		System.out.println("GetSvrPort "+svrPort);
				String userName=tfUserName.getString();
		System.out.println("GetUserName "+userName);
				String userPass=tfUserPass.getString();
		// The result decides whether UnInit saves the login info, and that save happens before the
		// listener receives it.
		bChangeLoginInfo=infolastLogin.ParameterCheck(svrAddr,svrPort,userName,userPass,GetVideoWidth(),GetVideoHeith(),GetQuality());
		UnInit();
		listener.action(this, CmdProcessor.cmdLogin, 1, this.infolastLogin, 1, null);
	}
	//a field left empty or holding only a sign counts as out of range
	private static int GetNumber(String strNum)
	{
		try {
			return Integer.parseInt(strNum);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	private  String GetVideoWidth()
	{
		int nwidth=GetNumber(tfWidht.getString());
		// An unparsable field gives -1, which becomes 10; a value wider than the form, say 500 on
		// a 240 wide form, becomes 240; zero passes unchanged.
		if(nwidth<0)
			nwidth=10;
		else if(nwidth>fmLogin.getWidth())
			nwidth=fmLogin.getWidth();
		return String.valueOf(nwidth);
	}
	private  String GetVideoHeith()
	{
		// Same rules as the width, but the cap is the form's height, while the default came from
		// its width.
		int nheight=GetNumber(tfHeight.getString());
		if(nheight<0)
			nheight=10;
		else if(nheight>fmLogin.getHeight())
			nheight=fmLogin.getHeight();
		return String.valueOf(nheight);
	}

	private  String GetQuality()
	{
		int nQuality=GetNumber(tfQuality.getString());
		// Values out of range, such as 0 or an empty field, become 60, and values from 81 to 99
		// are capped at 80, so 95 gives 80.
		if(nQuality<=0||nQuality>=100)
			nQuality=60;
		if(nQuality>80)	
			nQuality=80;
		return String.valueOf(nQuality);
	}
	@Override
	public void commandAction(Command cmd, Displayable disp) {
		if(CmdProcessor.cmdLogin==cmd)
		{
			cmdLogin();
		}
		else if(CmdProcessor.cmdExit==cmd)
		{
			// uiLogin in the fourth argument names this screen as the sender.
			listener.action(this, cmd, 1, null, ResInfo.uiLogin, null);
		}
		
	}

	@Override
	protected void CreateGUI() {
		fmLogin=new Form(ResInfo.titleLogin);
		fmLogin.addCommand(CmdProcessor.cmdExit);
		fmLogin.addCommand(CmdProcessor.cmdLogin);
		fmLogin.setCommandListener(this);
		AddAllItem(infolastLogin.getServerIp(),infolastLogin.getServerPort(),
				infolastLogin.getServerUserName(),infolastLogin.getServerUserPass(),infolastLogin.getQuality());
	}


	@Override
	public Displayable GetGUI() {
		return fmLogin;
	}


	@Override
	protected void Update() {
		
	}

	@Override
	protected void UnInit() {
		if(bChangeLoginInfo)
		{
			// A failed save is ignored, so the login still goes ahead.
			try {
				infolastLogin.SaveLoginInfo();
			} catch (JstException e) {
			}
		}
	}

}
