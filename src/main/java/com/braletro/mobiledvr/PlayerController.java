package com.braletro.mobiledvr;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import unnamed.BaseScreen;
import unnamed.CameraListScreen;
import unnamed.ConfigException;
import unnamed.ConnectionInfo;
import unnamed.Icons;
import unnamed.LoginInfo;
import unnamed.LoginScreen;
import unnamed.MenuScreen;
import unnamed.NamedCode;
import unnamed.ServerInfo;
import unnamed.ServerListScreen;
import unnamed.SocketClient;
import unnamed.ViewScreen;

public class PlayerController {

    private Commands          commandListener;
    private LoginScreen       loginClient;
    private CameraListScreen  camList;
    private MenuScreen        streamControl;
    private ViewScreen        preview;
    private ServerListScreen  serverList;
    private MobileDvrMidlet   midlet;
    private SocketClient      connection;
    private int               camCount;
    private int               mode;
    private int               selectedCam;
    private int               serverType;

    public PlayerController(MobileDvrMidlet midlet1) {
        commandListener = null;
        loginClient = null;
        camList = null;
        streamControl = null;
        preview = null;
        serverList = null;
        connection = null;
        camCount = 0;
        mode = 0;
        selectedCam = -1;
        serverType = 0;
        midlet = midlet1;
    }

    public PlayerController() {
    }

    public final void initialize() {
        try {
            Icons.loadIcons(); 
            commandListener = new Commands(this);
            streamControl = new MenuScreen(commandListener, midlet.getDisplay(), null, null);
            switchScreen(0, null, null);
            loginClient = new LoginScreen(commandListener, midlet.getDisplay(), midlet.
                                          getAppProperty("Default-Login-Svr"),
                                          midlet.getAppProperty("Default-Login-Port"),
                                          midlet.getAppProperty("Default-Login-Quality"));
            serverList = new ServerListScreen(commandListener, midlet.getDisplay(), loginClient);
            camList = new CameraListScreen(commandListener, midlet.getDisplay(), serverList);
            if (preview == null) {
                preview = new ViewScreen(commandListener, midlet.getDisplay(), camList);
            }
            attachPlayer(loginClient, null);
        } catch (ConfigException configException) {
            ConfigException _ex = configException;
            int i = _ex.getAllocated();
            int j = _ex.getCode();
            Alert alert = new Alert((new StringBuffer("Store: ")).append(String.valueOf(j)).toString(), (new StringBuffer("ExpId: ")).append(String.valueOf(i)).toString(), null, AlertType.INFO); 
            alert.setTimeout(1000);
            showScreen(alert);
        } catch (Exception _ex) {
            String s = "Error";
            Alert alert1 = new Alert("Init", s, null, AlertType.INFO);
            alert1.setTimeout(-2);
            showScreen(alert1);
        }
    }

    public final void release() {
        System.out.println("ctrlPlayer UnInit");
        closePreview();
        closeConnection();
        if (preview != null) {
            preview.refreshView();
        }
        preview = null;
        camList = null;
        loginClient = null;
        System.out.println("ctrlPlayer UnInit End");
    }

    public final int handleMessage(String s) {
        String s3 = s;
        String s1 = s;
        if (s1.length() >= 5) {
            s1 = s1.substring(0, 5);
        }
        int i = s1.indexOf("\t", 0);
        if (i != 0xffffffff) {// command separator found
	        String s2 = s3.substring(0, i);
	        System.out.println((new StringBuffer("socket_RecvMsg cmd: ")).append(s2).toString());
	        String s4 = s3.substring(i + 1);
	        if (s2.equals("sl")) {// get server list
	            if (serverList == null) {
	                return 0;
	            }
	            Vector vector = ConnectionInfo.parseServers(s4);
	            if (vector == null) {
	                return 0;
	            }
	            int k = vector.size();
	            if (k > 0) {
	                serverList.fillServers(vector);
	                attachPlayer(serverList, loginClient);
	                vector.removeAllElements();
	                return 1;
	            } else {
	                String s13 = "Error";
	                String s14 = "Please Check your Login Name or Password, or Nvr has No Server or Camera";
	                showError(s13, s14, 0);
	                return 1;
	            }
	        }
	        if (s2.equals("gc")) {// get camera list
	            System.out.println("msg  for GetCamList ");
	            Vector vector1 = ConnectionInfo.parseCameras(s4);
	            if (vector1 == null) {
	                return 0;
	            }
	            camCount = vector1.size();
	            selectedCam = -1;
	            if (camCount > 0) {
	                if (camList == null) {
	                    return 0;
	                }
	                if (camList != null && vector1.size() > 0) {              
	                    if(serverType == 0)
	                    {
		                    ConnectionInfo connectinfo = loginClient.getSettings();
		                    camList.setServer(new ServerInfo(0, connectinfo.getPort(), vector1.size(), connectinfo.getUserName(), connectinfo.getPassword(), connectinfo.getIp(), connectinfo.getIp()));
	                    }
	                    camList.fillCameras(vector1);
	                }           
	                int l = vector1.size();
	                if (l < camCount) {
	                    String s5 = "Error";
	                    String s7 = "Get camera list happens error!";
	                    boolean flag = vector1.size() == 0;
	                    showError(s5, s7, flag ? 0 : 1);
	                    if (vector1.size() == 0) {
	                        camCount = 0;
	                    }
	                } else if(serverType == 0){
	                    attachPlayer(camList, loginClient);
	                }
	                else
	                {// reached through the server list
	                	attachPlayer(camList, serverList);
	                }
	                int j1 = vector1.size();
	                return j1;
	            } else {
	                String s6 = "Error";
	                String s9 = "No camera available!";
	                showError(s6, s9, 0);
	                return 0;
	            }
	        }
	        if (s2.equals("pc")) {// preview camera
	            int i2 = s4.indexOf("\t", 0);
	            // parameter error
	            if (i2 == 0xffffffff) {
	                return 0;
	            }
	            int j2 = Integer.valueOf(s4.substring(0, i2));
	            System.out.println((new StringBuffer("Preview camera result = ")).append(String.valueOf(j2)).toString());
	            if (j2 == 1) {
	                System.out.println("preview camera success."); 
	                StringBuffer stringbuffer1 = new StringBuffer();
	                stringbuffer1.append("dr");
	                stringbuffer1.append("\n");
	                System.out.println((new StringBuffer("Send msg ")).append(stringbuffer1.toString()).toString());
	                sendMessage(stringbuffer1.toString());
	                System.out.println((new StringBuffer("PREV AFTER MEMORY(K):")).append(String.valueOf(Runtime.getRuntime().freeMemory() / 1024L)).toString());
	                selectedCam = -1;
	                return 2;
	            }
	            if (j2 == 2) {
	                System.out.println("recv clean last camera msg.");
	                return 1;
	            } else {
	                System.out.println("preview camera invalid.");
	                String s10 = "Info";
	                String s12 = "PrevCam result != 1";
	                showError(s10, s12, 1);
	                return 1;
	            }
	        } else if (s2.equals("ck")) {// get server category 
	            int j3 = s4.indexOf("\t", 0);
	            //parameter error
	            if (j3 == 0xffffffff) {
	                return 0;
	            }            
	            serverType = Integer.valueOf(s4.substring(0, j3));
	            System.out.println((new StringBuffer("Server Type : = ")).append(String.valueOf(serverType)).toString());
	            if (serverType == -1) {
	                return 0;
	            }
	            if(serverType == 1)
	            {// server list
		            String s8;
		            s8 = loginClient.getSettings().getUserName();
		            String s11 = loginClient.getSettings().getPassword();
		            StringBuffer stringbuffer = new StringBuffer();
		            stringbuffer.append("sl");
		            stringbuffer.append("\t");
		            stringbuffer.append(s8);
		            stringbuffer.append("\t");
		            stringbuffer.append(s11);
		            stringbuffer.append("\n");
		            System.out.println((new StringBuffer("Send msg ")).append(stringbuffer.toString()).toString());
		            sendMessage(stringbuffer.toString());
	            }
	            else if(serverType == 0)
	            {// camera list			
	            	sendMessage(buildCamListCommand(loginClient.getSettings().getUserName(), 
	            			loginClient.getSettings().getPassword(), ""));
	            }

	            return 1;
	        } else {
	            if (s2.equals("dr")) {// decoder ready command result
	                String s15 = "Info";
	                String s17 = "never run this!";
	                showError(s15, s17, 1);
	                System.out.println("ERROR:Receive msgDecoderReady");
	                return 1;
	            } else {
	                System.out.println((new StringBuffer("socket_RecvMsg invalid msg")).append(s4).toString());
	                return 1;
	            }
	        }
        }
   
        return 0;
    }

    public final void stopDecoder() {
        System.out.println("decoder_Stop");
        selectedCam = -1;
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("ds");
        stringbuffer.append("\n");
        System.out.println((new StringBuffer("Send msg ")).append(stringbuffer.toString()).toString());
        sendMessage(stringbuffer.toString());
    }

    public final void login(LoginInfo logininfo) {
        if (logininfo.getIp().length() > 0 && logininfo.getPort().length() > 0 && logininfo.getUserName().length() > 0) {
        	BaseScreen camlistScreen = camList;
        	serverType = 0;
            if(serverType == 0)
            {
            	camlistScreen = camList;
            }
            else
            {
            	camlistScreen = serverList;
            }
            switchScreen(1, loginClient, camlistScreen);
            closeConnection();
            mode = 0;
            startConnection(logininfo.getIp(), logininfo.getPort(), buildCamListCommand(logininfo.getUserName(), logininfo.getPassword(), ""));
            System.out.println("cmd_Login End");
        } else {
            String s = "Error";
            String s2 = "Invalid login parameter!";
            showError(s, s2, 0);
        }
    }

    public final void startPreview(ServerInfo serverinfo, NamedCode namedcode) {
        if (namedcode.getCode() >= 0) {
            System.out.println((new StringBuffer("PREV BEFORE MEMORY(K):")).append(String.valueOf(Runtime.getRuntime().freeMemory() / 1024L)).toString());
            switchScreen(2, camList, preview);
            try {
                selectedCam = namedcode.getCode();
                String s = "";
                if (serverinfo.getType() != 0) {
                    s = serverinfo.getAddress();
                }

                String s1 = loginClient.getSettings().getDeviceId(); 
                String s2 = loginClient.getSettings().getDeviceType();
                String s3 = loginClient.getSettings().getWebPort();
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("pc");
                stringbuffer.append("\t");
                stringbuffer.append(String.valueOf(selectedCam));
                stringbuffer.append("\t");
                stringbuffer.append(s1);
                stringbuffer.append("\t");
                stringbuffer.append(s2);
                stringbuffer.append("\t");
                stringbuffer.append(s3);
                if ("" != s) {
                    stringbuffer.append("\t");
                    stringbuffer.append(s);
                }
                stringbuffer.append("\n");
                System.out.println((new StringBuffer("Send msg ")).append(stringbuffer.toString()).toString());                
                sendMessage(stringbuffer.toString());
                

                preview.setSessionInfo(serverinfo.getAddress(), namedcode);
                attachPlayer(preview, camList);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        System.out.println("cmd_Prev end");
    }

    public final void stopAll() {
        mode = 2;
        connection.clearAwaiting();
        stopDecoder();
        closePreview();
    }

    public final void pausePlayback(int i) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("dp");
        stringbuffer.append("\t");
        stringbuffer.append(String.valueOf(i));
        stringbuffer.append("\n");
        System.out.println((new StringBuffer("Send msg ")).append(stringbuffer.toString()).toString());                
        sendMessage(stringbuffer.toString());
    }

    public final void connectCamera(ServerInfo serverinfo) {
        switchScreen(1, serverList, camList);
        mode = 0;
        closeConnection();
        camList.setServer(serverinfo);
        String s = serverinfo.getIp();
        String s1 = serverinfo.getPort();
        if (serverinfo.getType() != 0) {
            // non-direct servers are reached through the login server
            s = loginClient.getSettings().getIp();
            s1 = loginClient.getSettings().getPort();
        }
        String s2;
        if (serverinfo.getType() == 0) {
            s2 = buildCamListCommand(serverinfo.getUserName(), serverinfo.getPassword(), "");
        } else {
        	String s3 = serverinfo.getAddress();
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("cl");
            stringbuffer.append("\t");
            stringbuffer.append(s3);
            System.out.println((new StringBuffer("Send msg ")).append(stringbuffer.toString()).toString());                
            stringbuffer.append("\n");
            s2 = stringbuffer.toString();
        }
        startConnection(s, s1, s2);
        System.out.println((new StringBuffer("serverName:[")).append(serverinfo.getAddress()).append("] type:[").append(String.valueOf(serverinfo.getType())).append("] Ip:[").append(serverinfo.getIp()).append("] port: [").
        				append(String.valueOf(serverinfo.getPort())).append("] CamNum:").append(String.valueOf(serverinfo.getCameraCount())).toString());
    }

    public final void onCameraList() {
        mode = 1;
        stopDecoder();
        closeConnection();
        System.out.println("cmd_CamListBack end");
    }

    public final void onConnectionLost(int i, String s) {
        Object obj = null;
        if (s != null) {
            (new StringBuffer("Server is exited!CltUn")).append(s).toString();
        }
        System.out.println("catch_Exception exp_CltIO");
        closeConnection();
        if (mode != 1) {
            if (s != null) {
                s = (new StringBuffer("Server is exited!CltIo reason:")).append(s).toString();
            } else {
                s = "Server is exited!CltIo reason:";
            }
            String s3 = "Error";
            showError(s3, s, 0);
        }
    }

    private void showError(String s, String s1, int i) {
        Alert alert = new Alert(s, s1, null, AlertType.ERROR);
        alert.setTimeout(-2);
        if (i == 0) {
            midlet.showAlert(alert, loginClient.getDisplayable());
        } else if (i == 1) {
            midlet.showAlert(alert, camList.getDisplayable());
        } else if (i == 3) {
            midlet.showAlert(alert, serverList.getDisplayable());
        }
    }

    private void switchScreen(int i, BaseScreen basescreen, BaseScreen basescreen1) {
        streamControl.setItems(i, basescreen, basescreen1);
        attachPlayer(streamControl, basescreen);
    }

    public final void sendPtz(String s, NamedCode namedcode, int level, int mode) {

        System.out.println(new StringBuffer("PTZ Code = ").append(String.valueOf(level)).
                        append(" Mode = ").append(String.valueOf(mode)).toString());

        int camno = namedcode.getCode();
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("yt");
        stringbuffer.append("\t");
        stringbuffer.append(level);
        stringbuffer.append("\t");
        stringbuffer.append(mode);
        
        if ("" != s) {
            stringbuffer.append("\t");
            stringbuffer.append(s);
            stringbuffer.append("\t");
            stringbuffer.append(camno);
        }
        stringbuffer.append("\n");
        System.out.println((new StringBuffer("Send msg ")).append(stringbuffer.toString()).toString());                
        sendMessage(stringbuffer.toString());
    }

    public final void exitApp() {
        midlet.exit();
    }

    public final BaseScreen getServerList() {
        return serverList;
    }

    public final BaseScreen getCameraList() {
        return camList;
    }

    private void startConnection(String s, String s1, String s2) {
        if (connection == null) {
            if ("" == s || "" == s1) {
                s = loginClient.getSettings().getIp();
                s1 = loginClient.getSettings().getPort();
            }
            connection = new SocketClient(s, s1, this, s2);
        }
        SocketClient socketclient = connection;
        Thread thread = new Thread(socketclient);
        thread.start();
    }

    private void closeConnection() {
        if (connection != null) {
            connection.close2();
            connection = null;
        }
        System.gc();
        Thread.yield();
    }

    private void sendMessage(String s) {
        if (connection == null) {
            return;
        } else {
            connection.send(s);
            return;
        }
    }

    public final int readFrame(byte abyte0[], int i) {
        if (preview != null) {
            return preview.readVideo(abyte0, i);
        } else {
            return -1;
        }
    }

    public final BaseScreen getPreview() {
        return preview;
    }

    private void closePreview() {
        if (preview != null) {
            preview.stop();
        }
    }

    private void attachPlayer(BaseScreen basescreen, BaseScreen basescreen1) {
        basescreen.setParent(basescreen1);
        basescreen.show();
        if (basescreen == streamControl) {
            streamControl.activate();
        } else {
            streamControl.deactivate();
        }
    }

    private void showScreen(Displayable displayable) {
        midlet.setScreen(displayable);
    }

    /**
     * build command "gc" of list camera.
     */
    private static String buildCamListCommand(String userName, String password,
            String index) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("gc");
        buffer.append("\t");
        buffer.append(userName);
        buffer.append("\t");
        buffer.append(password);
        if (("" != index)) {
            buffer.append("\t");
            buffer.append(index);
        }

        System.out.println((new StringBuffer("Send msg ")).append(
                buffer.toString()).toString());
        buffer.append("\n");
        return buffer.toString();
    }

}
