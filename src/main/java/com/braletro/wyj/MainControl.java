/*
 * Drives a camera-viewing client: it builds the forms, opens a socket client, parses tab-delimited
 * server replies and switches screens in response. Login opens a connection that first requests a
 * camera list; a "ck" reply records the server type and requests either the server list ("sl") or
 * the camera list ("gc"). Picking a camera sends a preview request, and a "pc" result of 1 is
 * answered with decoder-ready, after which frames reach the video form through ShowPic. The socket
 * client, the server type, the current camera index and the exit cause are shared across these
 * callbacks. catch_Exception reads the exit cause to decide whether a dropped connection is
 * reported. Init must run first, because every callback uses the forms it builds.
 */
package com.braletro.wyj;

import com.braletro.client.SocketClient;
import com.braletro.data.AnalyseMsg;
import com.braletro.data.CameraInfo;
import com.braletro.data.ImageFactory;
import com.braletro.data.LoginInfo;
import com.braletro.data.MsgInfo;
import com.braletro.data.ResInfo;
import com.braletro.data.ServerInfo;
import com.braletro.exception.JstException;
import com.braletro.form.BaseWnd;
import com.braletro.form.FormCamera;
import com.braletro.form.FormFlash;
import com.braletro.form.FormLogin;
import com.braletro.form.FormServer;
import com.braletro.form.FormVideo;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public class MainControl {
	
	private MobileDvrMidlet  jstplayer = null;
	private CmdProcessor cmdListener = null;
	private  FormLogin		fmLogin = null;
	private FormCamera 		fmCamera = null;
	private FormFlash 		fmFlash = null;
	private FormVideo 		fmVideo = null;
	private FormServer		fmServer = null;
	private SocketClient 	sockClient = null ;
	/**
	 * Set to the camera count of each "gc" reply, and reset to 0 when that reply yields no usable
	 * cameras.
	 */
	private int CameraTotalNum = 0;
	/**
	 * Holds why the current connection is ending; it is set before a deliberate close so that
	 * catch_Exception can skip the IO-error alert when the user backed out of the camera list.
	 */
	private int nExitSvrCause = 0;
	
	//当前显示的通道 不再用index来代表，而用cam index
	private int nCurCameraNum  = -1;
	
	/**
	 * Overwritten by each "ck" reply and forced back to 0 by cmd_Login.
	 */
	private int  m_nServerType =0;//0：Dvr 1:Nvr
	
	public MainControl(MobileDvrMidlet jstplayer) {
		this.jstplayer = jstplayer;
	}
	
	/**
	 * Order matters: the flash form is built first so the splash shows while the rest loads. Each
	 * later form receives the previous one as its back form (server→login, camera→server,
	 * video→camera). The login form takes its default server, port and quality from the
	 * application properties. JstException codes are shown through catch_StoreExp.
	 */
	public void Init() {
		try
		{
			ImageFactory.Init();
			cmdListener = new CmdProcessor(this);
			
			fmFlash = new FormFlash(cmdListener,
					this.jstplayer.GetDisPlay(), null, null);
			showFlashCause( ResInfo.flashInit, null, null);
			
			fmLogin = new FormLogin(cmdListener,
					this.jstplayer.GetDisPlay(),
					null, this.jstplayer.getAppProperty("Default-Login-Svr"),
					this.jstplayer.getAppProperty("Default-Login-Port"),
					this.jstplayer.getAppProperty("Default-Login-Quality"));
						
		
			fmServer = new FormServer(cmdListener, 
					this.jstplayer.GetDisPlay(), 
					this.fmLogin);
			
			fmCamera = new FormCamera(cmdListener,
					this.jstplayer.GetDisPlay(),
					this.fmServer );

			CreateVideoPlayer();
			
			ShowBaseForm(fmLogin, null );

		}
		catch (JstException exc)
		{
			catch_StoreExp(exc.GetExceptionCode(), exc.GetReserveCode());
		}
		catch (Exception ex) {
			showInfo("Init","Error",0);
		}
	}
	
	public void UnInit()
	{
		System.out.println("ctrlPlayer UnInit");
		// Stops the video form before closing the socket, then releases the video form.
		StopVideoPlayer();
		ClientClose();
		DestroyVideoPlayer();
		fmCamera = null;
		fmLogin = null;
		System.out.println("ctrlPlayer UnInit End");
	}
	
	//Parse cmd from jstsocket
	public int socket_RecvMsg(String msg) 
	{
		//获取相应指令码
		int 	nCurPos = 0;
		String strCmdTemp = null;
		// The command name must end at a tab within the first five characters. For example,
		// "gc\tA\tB" gives nCurPos 2, command "gc" and body "A\tB". Input with no tab in that
		// window returns 0.
		if(msg.length() >= 5)
			strCmdTemp = msg.substring(0,5);
		else
			strCmdTemp =  msg;
		nCurPos  = strCmdTemp.indexOf("\t",0);
	
		if(nCurPos == -1)
			return 0;
		//取得命令
		String strCmdType = msg.substring(0,nCurPos);
		System.out.println("socket_RecvMsg cmd: " + strCmdType);
		//获取消息体
		msg = msg.substring(nCurPos+1);

		//解析服务器列表 nvr list
		if(strCmdType.equals("sl"))
		{
			if(null == fmServer )
				return 0;

			Vector vecServerInfo = AnalyseMsg.parseMsg_ServerList(msg);
			if(null == vecServerInfo)
				return 0;	
			int nServerNum = vecServerInfo.size();
			if(nServerNum > 0)
			{
				fmServer.AddVectorItem(vecServerInfo);
				ShowBaseForm(fmServer, fmLogin);
				vecServerInfo.removeAllElements();
				vecServerInfo = null;
				return 1;
			} else {
				showAlert("Error", "Please Check your Login Name or Password, or Nvr has No Server or Camera", ResInfo.uiLogin);
				vecServerInfo = null;
				return 1;
			}
		}
		
		//获取摄像头列表
		if( strCmdType.equals("gc") ) 
		{
			System.out.println("msg  for GetCamList ");

			Vector vecCamInfo = AnalyseMsg.parseMsg_CamList(msg);
			if(null == vecCamInfo)
				return 0;	
			// On success this count is the method's return value.
			CameraTotalNum = vecCamInfo.size();	
			nCurCameraNum = -1;
			if(CameraTotalNum <= 0)
			{
				showAlert("Error", "No camera available!", ResInfo.uiLogin);
			    vecCamInfo = null;
				return 0;
			}
			
			if(fmCamera == null)
				return 0;
			//增加获得的摄像头列表
			if(fmCamera != null && vecCamInfo.size() > 0)
			{
			    // A DVR login has no server list, so a ServerInfo is built from the login fields,
			    // with the login IP passed in both of the last two positions.
			    if (m_nServerType == 0) {
    				LoginInfo loginInfo = fmLogin.getInfoLogin();
    				fmCamera.SetServerObj(new ServerInfo( 0,loginInfo.getServerPort(),
    						vecCamInfo.size(),loginInfo.getServerUserName(),loginInfo.getServerUserPass(),
    						loginInfo.getServerIp(),loginInfo.getServerIp()));
			    }
				fmCamera.AddAllItem(vecCamInfo);
			}
			
			if(vecCamInfo.size() < CameraTotalNum)
			{
			    showAlert("Error", "Get camera list happens error!", vecCamInfo.size() == 0 ? ResInfo.uiLogin : ResInfo.uiCamList);
				if(vecCamInfo.size() == 0)
					CameraTotalNum = 0;
			} 
			else 
			{
			    	// The back target follows the server type: a DVR camera list returns to login,
			    	// an NVR camera list returns to the server list.
			    	if (m_nServerType == 0) 
					ShowBaseForm(fmCamera, fmLogin);
				else
				ShowBaseForm(fmCamera, fmServer);
			}
			
			int nsize = vecCamInfo.size();
			vecCamInfo = null;
			return nsize;
		}
		//服务器预览摄像头 返回1 或 2 pc / Prev camera
		else if( strCmdType.equals("pc") )
		{
			nCurPos  = msg.indexOf("\t",0);
			if(nCurPos == -1)
				return 0;
			// The result is the body text before the next tab. 1 means the preview started, so
			// decoder-ready is sent and 2 is returned. 2 marks a leftover reply for the previous
			// camera and is ignored. Any other value raises an alert, and execution falls through
			// to return 1.
			int nResult = Integer.valueOf(msg.substring(0, nCurPos)).intValue();
            System.out.println("Preview camera result = " + String.valueOf(nResult));
			if(nResult == 1)
			{
				System.out.println("preview camera success.");
				socket_send(MsgInfo.DecoderReady());
				System.out.println("PREV AFTER MEMORY(K):" + String.valueOf(Runtime.getRuntime().freeMemory()/1024));
				nCurCameraNum = -1;
				return 2;
			}
			else if(nResult != 2)
			{
				System.out.println("preview camera invalid.");
				showAlert("Info", "PrevCam result != 1", ResInfo.uiCamList);
			}
			else
			{
				System.out.println("recv clean last camera msg.");
			}
			//跳过
		}
		//收到心跳响应
		else if (strCmdType.equals("ck"))
		{
			nCurPos  = msg.indexOf("\t",0);
			if(nCurPos == -1)
				return 0;
			// -1 returns 0 with nothing sent. 1 requests the NVR server list and 0 requests the
			// DVR camera list. Any other value sends nothing but still returns 1.
			m_nServerType = Integer.valueOf(msg.substring(0, nCurPos)).intValue();	
			System.out.println("Server Type : = " + String.valueOf(m_nServerType));
			if (m_nServerType == -1) {
				return 0;
			} else if (m_nServerType == 1) {
				socket_send(str_getNvrlist());
			} else if (m_nServerType == 0) {
				socket_send(str_getDvrlist());
			}
			return 1;
		}
		else if( strCmdType.equals("dr")) {
			showAlert("Info", "never run this!", ResInfo.uiCamList);
			System.out.println("ERROR:Receive msgDecoderReady");
		}
		else {
			System.out.println("socket_RecvMsg invalid msg" + msg);
		}
		
		return 1;
	}

	//Socket : 发送预览指令
	private void socket_SendPrev(ServerInfo item, int camIndex)
	{
		// A DVR preview carries an empty server name; an NVR preview names the device behind the
		// NVR.
		String strName = (item.getServerType() == 0) ? "" : item.getServerName();
		
		// Frame width, height and quality all come from the login form.
		socket_send( MsgInfo.PrevCam(camIndex, fmLogin.getInfoLogin().getWidth(),
				fmLogin.getInfoLogin().getHeight(), fmLogin.getInfoLogin().getQuality(),
				strName));
	}
	
	//////////////////////////////////以下是接收到所有消息后的会进行的操作
	
	//回调: 回到摄像头列表界面
	public void cmd_decoder_Stop()
	{
		System.out.println("decoder_Stop");
		// -1 means no camera is being shown.
		nCurCameraNum = -1;
		socket_send( MsgInfo.DecoderStop());
	}
	
	//回调: 用户登录,发送获得DVR支持摄像头列表命令
	public void cmd_Login(LoginInfo info)
	{
		// The password may be empty; the IP, port and user name must not be.
		if( (info.getServerIp().length() <= 0) || (info.getServerPort().length() <= 0) ||
				(info.getServerUserName().length() <= 0))
		{
			showAlert("Error", "Invalid login parameter!", ResInfo.uiLogin);
			return;
		}
	
		// The type is reset to DVR until the "ck" reply arrives, so the flash screen's next form
		// here is always the camera list.
		m_nServerType = 0;
		
		BaseWnd prevW = null; 
		if (m_nServerType == 0) 
			prevW = fmCamera;
		else
			prevW = fmServer;
		
		showFlashCause( ResInfo.flashLogin, fmLogin, prevW);
		
		// Any old connection is closed and the exit cause cleared before the new client sends its
		// first request, a camera list built from the login credentials.
		ClientClose(); 
		nExitSvrCause = ResInfo.causeNone;
		ClientCreate(info.getServerIp(), info.getServerPort(),
				MsgInfo.GetCamList(info.getServerUserName(),info.getServerUserPass(),""));
	
		System.out.println("cmd_Login End");
	}
	
	//回调: 接收预览指令 服务器上发过来的预览 才有服务器名字
	public void cmd_Prev(ServerInfo svritem, CameraInfo camItem)
	{
		// A negative camera index only logs.
		if(camItem.getCamIndex() >= 0)
		{
			System.out.println("PREV BEFORE MEMORY(K):" + String.valueOf(Runtime.getRuntime().freeMemory()/1024));
			showFlashCause( ResInfo.flashPrev, fmCamera,GetVideoPlayer());	
			try
			{
				// Recorded before the request is sent; a "pc" result of 1 later resets it to -1.
				nCurCameraNum = camItem.getCamIndex();
				socket_SendPrev(svritem, nCurCameraNum);
				fmVideo.SetTitleCamObj(svritem.getServerName(), camItem);
				ShowBaseForm(GetVideoPlayer(), fmCamera);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		System.out.println("cmd_Prev end");
	}
	
	//回调：从视频预览返回到摄像头列表界面
	public void cmd_VideoBack()
	{
		nExitSvrCause = ResInfo.causeVideoBack;
		sockClient.setFlag();
		// DecoderStop goes out over the still-open socket before the local player is stopped.
		cmd_decoder_Stop();
		StopVideoPlayer();
	}
	public void cmd_VideoPause(int nPause)
	{
		socket_send( MsgInfo.DecoderPause(nPause));
	}
	
	public void cmd_formServerBack()
	{
	}
	
	//回调：在服务器列表界面中单击选择单选框从服务器列表界面 进入到摄像头列表界面
	public void cmd_formServerPrev(ServerInfo item)
	{

		showFlashCause(ResInfo.flashLogin, fmServer, fmCamera);
		nExitSvrCause = ResInfo.causeNone;
		ClientClose();

		fmCamera.SetServerObj(item);
		String strIp = item.getServerIp();
		String strPort = item.getServerPort();
		
		// A server reached through an NVR is contacted at the login address, not its own. DVR
		// entries use their own address, and ClientCreate falls back to the login address if that
		// is empty.
		if(item.getServerType() != 0) {
			strIp = fmLogin.getInfoLogin().getServerIp();
			strPort = fmLogin.getInfoLogin().getServerPort();
		}
		ClientCreate(strIp, strPort, str_getcamlist(item));
		
		System.out.println("serverName:[" + item.getServerName() + "] type:[" +
				String.valueOf(item.getServerType()) +
				"] Ip:[" + item.getServerIp() + "] port: [" +
				String.valueOf(item.getServerPort()) + "] CamNum:" +
				String.valueOf(item.getServerCamNum()));
	}
	
	//套接字返回到 摄像头列表界面
	public void cmd_CamListBack(ServerInfo item)
	{
		// Setting the cause before closing stops the resulting exp_CltIO from raising an alert.
		nExitSvrCause = ResInfo.causeCamListBack;
		this.cmd_decoder_Stop();
		ClientClose();
		System.out.println("cmd_CamListBack end");
	}
	
	//处理连接与解码过程中报告的异常
	public void catch_Exception(int nExpId, String strExp)
	{
		String strDisp = null;
		if(strExp != null) strDisp = "Server is exited!CltUn" + strExp;
		if(nExpId == ResInfo.exp_SvrNotRun)
		{
			System.out.println("catch_Exception SvrNotRun");
			showAlert("Error", "Please run Server first!", ResInfo.uiLogin);
		}
		else if(nExpId == ResInfo.exp_CltIO)
		{
			System.out.println("catch_Exception exp_CltIO");
			ClientClose();

			// Only a close started by leaving the camera list is silent; every other IO loss
			// returns to login with an alert.
			if(nExitSvrCause != ResInfo.causeCamListBack)
			{
				if(strExp != null) strDisp = "Server is exited!CltIo reason:" + strExp;
				else strDisp = "Server is exited!CltIo reason:";
				showAlert("Error", strDisp, ResInfo.uiLogin);
			}
		} 
		else if(nExpId == ResInfo.exp_DecIO)
		{
			System.out.println("catch_Exception exp_DecIO");

			ClientClose();
			if(strExp != null) strDisp = "Server is exited!DecIo" + strExp;
			else strDisp = "Server is exited!DecIo";
			showAlert("Error", strDisp, ResInfo.uiLogin);
			
		}
		else if(nExpId == ResInfo.exp_CltUnknown)
		{
			System.out.println("catch_Exception exp_CltUnknown");

			ClientClose();
			if(strExp != null) strDisp = "Server is exited!CltUn" + strExp;
			else strDisp = "Server is exited!CltUn";
			System.out.println(strDisp);
			showAlert("Error", strDisp, ResInfo.uiLogin);
		}
		else if(nExpId == ResInfo.exp_DecUnknown)
		{
			// Decoder failures stop playback but keep the socket open, and the alert returns to
			// the camera list instead of login.
			System.out.println("catch_Exception exp_DecUnknown");
			StopVideoPlayer();
			if(strExp != null) strDisp = "Decoder happens error!" + strExp;
			else strDisp = "no disp!" ;
			showAlert("Error", strDisp, ResInfo.uiCamList);
		}
		else if(nExpId == ResInfo.exp_DecOutOfMem)
		{
			System.out.println("catch_Exception exp_DecOutOfMem");
			StopVideoPlayer();
			showAlert("Error", "Decoder happens error!",ResInfo.uiCamList);
		}
		else
		{
			System.out.println("catch_Exception :id " + nExpId + "str:" +strExp);
			ClientClose();
			showAlert("Error", "Unknown error happened!:" + strExp,ResInfo.uiLogin);
		}
	}

	/**
	 * The JstException function code becomes the alert title and the id becomes its body; the
	 * alert shows for one second.
	 */
	private void catch_StoreExp(int nExpFunc, int nExpId)
	{
	    String strExpFunc = "Store: " + String.valueOf(nExpFunc);
	    String strExpId = "ExpId: " + String.valueOf(nExpId);
		Alert alert = new Alert(strExpFunc, strExpId, null, AlertType.INFO);
		alert.setTimeout(1000);
		ShowDispForm(alert);
	}

	/******************************************************************
	 * 码流播放软件，弹出消息框函数
	 */
	private void showInfo(String strTitle, String strInfo, int uiId)
	{
		// uiId is not used here; the alert stays until dismissed and then does not return to a
		// specific form.
		Alert alert = new Alert(strTitle,strInfo,null,AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		ShowDispForm(alert);
	}
	
	private void showAlert(String strTitle, String strInfo, int uiId)
	{
		Alert alert = new Alert(strTitle, strInfo, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		// The alert returns to the form that uiId selects; a uiId matching none of the three shows
		// nothing.
		if( ResInfo.uiLogin == uiId ) {
			jstplayer.setDisplay(alert ,fmLogin.GetGUI() );
		} else if( ResInfo.uiCamList == uiId ) {
			jstplayer.setDisplay(alert ,fmCamera.GetGUI() );
		} else if (ResInfo.uiServer == uiId) {
			jstplayer.setDisplay(alert ,fmServer.GetGUI() );
		}
	}
	
	////////////////////////////////////////GUI Opration ///////////////////
	private void showFlashCause(int nFlashCause, BaseWnd back, BaseWnd prev)
	{
		// The flash form is told why it is showing and which forms come before and after it;
		// ShowBaseForm then starts its animation.
		fmFlash.SetShowCase(nFlashCause,back,prev);
		ShowBaseForm(fmFlash,back);
	}
	
	//////////////////////////////////////PTZ Operation/////////////////////
	public void ptz_Action(String strServer, CameraInfo item, int ptzCode, int ptzMode)
	{
		System.out.println("PTZ Code = " + String.valueOf(ptzCode) + " Mode = " + String.valueOf(ptzMode));
		socket_send( MsgInfo.PtzControl(ptzCode, ptzMode, item.getCamIndex(),
				strServer));
	}
	
	public void ExiteProgram()
	{
		this.jstplayer.exitPlayer(false);
	}
	
	public BaseWnd GetServerForm() {
		return this.fmServer;
	}
	
	public BaseWnd GetCamerForm()
	{
		return this.fmCamera;
	}

	///////////////////////////////////////Socket Operation /////////////////
	private void ClientCreate(String strAddr, String strPort, String strSend)
	{
		// Callers close the previous client first, so a new one is normally created; an empty
		// address or port falls back to the login form's values. start is called in either case.
		if(sockClient==null)
		{
			if ("".equals(strAddr) || "".equals(strPort)) {
				strAddr = fmLogin.getInfoLogin().getServerIp();
				strPort = fmLogin.getInfoLogin().getServerPort();
			}
			sockClient = new SocketClient(strAddr, strPort,this,strSend);
		}
		sockClient.start();
	}
	
	//获得socket 连接类型 版本检测
	public int GetConnectType()
	{
		return fmLogin.GetConnectType();
	}
	
	private void ClientClose()
	{
		if(sockClient != null) {
			sockClient.stop();
			sockClient = null;
		}
		// After the client is dropped, garbage collection is requested and the thread yields.
		System.gc();
		Thread.yield();
	}
	
	public String str_getcamlist(ServerInfo item) {
		// A DVR entry asks with its own credentials; any other type asks the NVR by server name.
		if (item.getServerType() == 0) {
		    return MsgInfo.GetCamList(item.getServerUserName(),item.getServerUserPass(),"");
		}
		return MsgInfo.GetCamListViaServerName(item.getServerName());
	}
	
	public String str_getNvrlist() {
		return MsgInfo.GetSvrList(fmLogin.getInfoLogin().getServerUserName(),
				fmLogin.getInfoLogin().getServerUserPass());
	}
	public String str_getDvrlist(){
		return MsgInfo.GetCamList(fmLogin.getInfoLogin().getServerUserName(),
				fmLogin.getInfoLogin().getServerUserPass(),"");
	}
	
	private void socket_send(String strMsg)
	{
		// A send with no open client is dropped.
		if(null == sockClient )
			return;
		sockClient.socket_send(strMsg);
	}
	
	/////////////////////// 视频解码显示 部分 //////////////////////////////////
	private void CreateVideoPlayer()
	{
		// Created only once.
		if(null == fmVideo )
			fmVideo = new FormVideo(cmdListener,
					this.jstplayer.GetDisPlay(), this.fmCamera);
	}
	
	public int ShowPic(byte[] data,int nLen)
	{
		if(null != fmVideo)
		{
			// Returns the video form's result, or -1 once the video form is gone.
			return fmVideo.ShowByte(data,nLen);
		}
		return -1;
	}
	
	public BaseWnd GetVideoPlayer(){return fmVideo;}
	
	private void StopVideoPlayer()
	{
		if(null != fmVideo)
			fmVideo.stop();
	}
	
	private void DestroyVideoPlayer()
	{
		if(null != fmVideo)
			fmVideo.Destroy();
		// Cleared so later ShowPic calls return -1.
		fmVideo = null;
	}
	
	private void ShowBaseForm(BaseWnd disp, BaseWnd back)
	{
		// The flash animation runs only while the flash form is the one shown; showing any other
		// form stops it.
		disp.SetPreviousForm(back);
		disp.show();
		if(disp == fmFlash)
			fmFlash.Start();
		else
			fmFlash.Stop();

	}
	
	public void ShowDispForm(Displayable disp)
	{
		this.jstplayer.setDisplay(disp);
	}
}
