/*
 * Holds the fixed strings and small numeric codes that the rest of the program reads by name:
 * default connection settings, command, label and title texts, error messages, status codes,
 * message tokens, icon resource paths, camera movement codes and server type numbers. Every member
 * is a static final constant, so the class keeps no state. The login, camera and server screens
 * take their titles, labels, text field limits and icons from here.
 */
package com.braletro.data;

public class ResInfo {
	/**
	 * Record store name and id; the rsfun_ codes below number four record store operations, and
	 * the exprs_ codes carry names that mirror record store exception classes.
	 */
	public static final String RecordStore_Name="JSTPLAYERSET";
	public static final byte RecordStore_Id=1;
	public static final int maxMsgLen=4096;
	public static final String svrAddr="192.168.0.20";
	public static final String svrPort="5101";
	/**
	 * Default video and connection settings are held as strings, like the text field contents
	 * FormLogin reads; the quality default of 80 equals the ceiling that FormLogin.GetQuality
	 * clamps to.
	 */
	public static final String strWidth="209";
	public static final String strHeight="180";
	public static final String strQuality="80";
	public static final String userName="admin";
	public static final String userPass="";
	public static final String appLoginSvr="Default-Login-Svr";
	public static final String appLoginPort="Default-Login-Port";
	public static final String appQuality="Default-Login-Quality";
	
	/**
	 * Menu captions as plain strings; the forms in this program compare commands against Command
	 * objects from CmdProcessor, not against these strings.
	 */
	public static final String menuLogin="Login";
	public static final String menuExit="Exit";
	public static final String menuPrev="Preview";
	public static final String menuPause="Pause";
	public static final String menuPlay="Play";
	public static final String menuBack="Back";
	public static final String menuCancel="Cancel";
	public static final String menuPTZ="PTZ";
	public static final String menuControl="Control";
	public static final String menuDoOut="DoOut";
	public static final String menuListDo="OutList";
	
	/**
	 * Field labels: FormLogin labels its text fields with these, and FormCamera uses lableAddr as
	 * the label of the item that shows the server name and lableCamera for its camera choice
	 * group.
	 */
	public static final String lablePort="Port";
	public static final String lableAddr="Addr";
	public static final String lableUserName="User";
	public static final String lableUserPass="Pass";
	public static final String lableCamera="Camera";
	public static final String lableWidth="Width";
	public static final String lableHeight="Height";
	public static final String lableQuality="Quality";
	public static final String lableDoOut="DoOut";

	
	/**
	 * Screen titles; FormLogin, FormCamera and FormServer use titleLogin, titleCameraList and
	 * titleServerList for their screens.
	 */
	public static final String titleLogin="Login server";
	public static final String titleCameraList="Camera list";
	public static final String titleServerList="Server Info List";
	public static final String titleVideoPrev="Preview camera";
	public static final String titleFlash="Please wait ...";
	public static final String titleDoOut="DoOut list";
	
	/**
	 * Maximum character counts passed as the size limits of FormLogin's address, port, user and
	 * password text fields; the port limit of 7 fits a five digit port.
	 */
	public static final byte maxLenUserName=32;
	public static final byte maxLenUserPass=32;
	public static final byte maxLenSvrAddr=32;
	public static final byte maxLenSvrPort=7;
	
	
	/**
	 * Error codes from 0 to 8 with exp_None as the zero value; each code in this group is
	 * distinct.
	 */
	public static final byte exp_None=0;
	public static final byte exp_SvrNotRun=1;
	public static final byte exp_CltIO=2;
	public static final byte exp_DecUnknown=3;
	public static final byte exp_CltUnknown=4;
	public static final byte exp_DecIO=5;
	public static final byte exp_DecOutOfMem=6;
	public static final byte exp_CreateClient=7;
	public static final byte exp_ReceiveData=8;
	
	/**
	 * Record store error codes from 0 to 8, each distinct, with exprs_Unknown at 6.
	 */
	public static final byte exprs_None=0;
	public static final byte exprs_RecordStoreNotOpenException=1;
	public static final byte exprs_InvalidRecordIDException=2;
	public static final byte exprs_RecordStoreFullException=3;
	public static final byte exprs_RecordStoreException=4;
	public static final byte exprs_SecurityException=5;
	public static final byte exprs_Unknown=6;
	public static final byte exprs_RecordStoreNotFoundException=7;
	public static final byte exprs_IllegalArgumentException=8;
	public static final byte rsfun_Read=1;
	public static final byte rsfun_Write=2;
	public static final byte rsfun_Open=3;
	public static final byte rsfun_Close=4;
	
	/**
	 * errInfoSvrExitedCltIo ends in a colon, so further text can follow it directly.
	 */
	public static final String errInfoTitle="Error";
	public static final String errInfoSvrNotRun="Please run Server first!";
	public static final String errInfoSvrExited="Server is exited!";
	public static final String errInfoSvrExitedCltIo="Server is exited!CltIo reason:";
	public static final String errInfoSvrExitedDecIo="Server is exited!DecIo";
	public static final String errInfoSvrExitedCltUn="Server is exited!CltUn";
	public static final String errInfoDecoder="Decoder happens error!";	
	public static final String errInfoUnknown="Unknown error happened!";
	public static final String errInfoDecOutMem="Out of memory in Decoder!";
	public static final String errInfoNoCam="No camera available!";
	public static final String errInfoCamNum="Get camera list happens error!";
	public static final String errInfoInvalidPara="Invalid login parameter!";
	public static final String errInfoDoNum="Get do list happens error!";
	public static final String errInfoNoDo="No do available!";
	
	/**
	 * Waiting screen case numbers from 0 to 4, each distinct.
	 */
	public static final byte flashInit=0;
	public static final byte flashLogin=1;
	public static final byte flashPrev=2;
	public static final byte flashVideoBack=3;
	public static final byte flashDoOut=4;	
	
	/**
	 * StrWait starts with a space, so for example strDecoding plus StrWait reads "Decoding ...".
	 */
	public static final String StrWait=" ...";
	public static final String StrInit="Init Player";
	public static final String StrVideoBack="Exiting player";
	public static final String strDecoding="Decoding";
	
	/**
	 * Cause codes from 0 to 3 with causeNone as 0.
	 */
	public static final byte causeNone=0;
	public static final byte causeCamListBack=1;
	public static final byte causeVideoBack=2;
	public static final byte causeOther=3;
	
	/**
	 * Screen numbers sent as int arguments through FormListener.action: FormLogin sends uiLogin as
	 * the fourth argument on exit, and FormServer sends uiCamList as the third.
	 */
	public static final byte uiLogin=0;
	public static final byte uiCamList=1;
	public static final byte uiVideo=2;
	public static final byte uiDoList=3;	
	public static final byte uiServer=3;	
	
	/**
	 * Two-letter message codes; msgEndChar is a newline and msgMidChar a tab.
	 */
	public static final String msgGetSvrList="sl";	
	public static final String msgGetCamListNew="cl";		
	public static final String msgGetCamList="gc";	
	public static final String msgGetSvrType="ck";		
	public static final String msgPrevCam="pc";	
	public static final String msgDoOut="do";	
	public static final String msgGetDoOut="gd";	
	public static final String msgGetDoList="dl";	
	public static final String msgDecoderReady="dr";	
	public static final String msgDecoderStop="ds";		
	public static final String msgDecoderCheck="dc";	
	public static final String msgDecoderPause="dp";
	public static final String msgPtzControl="yt";
	public static final String msgEndChar="\n";
	public static final String msgMidChar="\t";

	
	/**
	 * Icon paths inside the application resources: FormCamera loads imgPathCam, and FormServer
	 * loads imgPathPc for PC type servers and imgPathDvr_NEW for every other type.
	 */
	public static final String imgPathDvr_NEW="/res/icon/dvr_flag.PNG";
	public static final String imgPathPc="/res/icon/pc_flag.PNG";
	public static final String imgPathPTZ="/res/icon/ptz.PNG";
	public static final String imgPathLeft="/res/icon/left.PNG";
	public static final String imgPathRight="/res/icon/right.PNG";
	public static final String imgPathZoom="/res/icon/zoom.PNG";
	public static final String imgPathFocus="/res/icon/focus.PNG";
	public static final String imgPathIris="/res/icon/iris.PNG";
	public static final String imgPathMobile="/res/icon/mobile.PNG";
	public static final String imgPathDvr="/res/icon/dvr.PNG";		
	public static final String imgPathCam="/res/icon/camera.PNG";			
	public static final String imgPathLogo="/res/icon/logo.PNG";				
	public static final String imgPathDoOpen="/res/icon/alarmo.PNG";
	public static final String imgPathDoClose="/res/icon/alarmc.PNG";		

	/**
	 * Camera movement codes; the values run from 1 to 8 and then jump to 16 and 17 for zoom.
	 */
	public static final byte ptzCodeFocusFar=1;
	public static final byte ptzCodeFocusNear=2;
	public static final byte ptzCodeIrisOpen=3;
	public static final byte ptzCodeIrisClose=4;
	public static final byte ptzCodeUp=5;
	public static final byte ptzCodeDown=6;	
	public static final byte ptzCodeRight=7;
	public static final byte ptzCodeLeft=8;
	public static final byte ptzCodeZoomIn=16;
	public static final byte ptzCodeZoomOut=17;


	/**
	 * Server type numbers from 0 to 4; FormServer compares getServerType with serverTypePcDvr to
	 * choose an icon.
	 */
	public static final byte serverTypePcDvr=0;
	public static final byte serverTypeDvs=1;
	public static final byte serverTypeAtmDvr=2;
	public static final byte serverTypeStandLoneDvr=3;
	public static final byte serverTypeIpCamera=4;

	
}
