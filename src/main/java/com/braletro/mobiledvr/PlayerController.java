/*
 * Drives the DVR client. It builds the login, server list, camera list, menu and preview screens,
 * opens a SocketClient to the server, and turns user actions from Commands into tab-separated,
 * newline-terminated text commands. Replies arrive in handleMessage, which parses each by its
 * leading command name and moves the UI from login to server or camera list to live preview. Video
 * bytes flow through readFrame into the preview screen. A single shared field holds the
 * connection; new sessions close the old one first, and mode records why a session ended.
 */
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
    /**
     * 0 while a session is active, 1 after the user backed out of the camera list, 2 after
     * stopAll; onConnectionLost stays silent only for 1.
     */
    private int               mode;
    /**
     * Camera code being previewed, or -1 when none; set in startPreview and reset on decoder stop,
     * on a new camera list and on preview success.
     */
    private int               selectedCam;
    /**
     * Server category from the last ck reply: 0 asks directly for cameras, 1 for a server list; it
     * also decides which screen becomes the camera list's back target.
     */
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

    /**
     * Order matters: streamControl must exist before switchScreen uses it, and each list screen
     * takes the previous one as its back target (server list to login, camera list to server list,
     * preview to camera list). A ConfigException shows a one-second alert with the exception's
     * code and allocated values. Any other failure shows an alert that stays until dismissed,
     * keeping only the screens built so far.
     */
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
        } catch (ConfigException e) {
            Alert alert = new Alert("Store: " + String.valueOf(e.getCode()), "ExpId: " + String.valueOf(e.getAllocated()), null, AlertType.INFO); 
            alert.setTimeout(1000);
            showScreen(alert);
        } catch (Exception e) {
            Alert alert = new Alert("Init", "Error", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            showScreen(alert);
        }
    }

    /**
     * Closes the preview and the connection before releasing the preview screen, then drops the
     * preview, camera list and login references.
     */
    public final void release() {
        System.out.println("ctrlPlayer UnInit");
        closePreview();
        closeConnection();
        if (preview != null) {
            preview.release();
        }
        preview = null;
        camList = null;
        loginClient = null;
        System.out.println("ctrlPlayer UnInit End");
    }

    /**
     * The tab must fall within the first five characters, so command names longer than four
     * characters are never recognised; for gc, a tab and data, the tab is at 2, cmd is gc and body
     * is data. Returns 0 for unusable input, 1 for handled replies, 2 when a preview has just
     * started, and the list size for a camera list reply.
     */
    public final int handleMessage(String msg) {
        String head = msg;
        if (head.length() >= 5) {
            head = head.substring(0, 5);
        }
        int tab = head.indexOf("\t", 0);
        if (tab != -1) {// command separator found
	        String cmd = msg.substring(0, tab);
	        System.out.println("socket_RecvMsg cmd: " + cmd);
	        String body = msg.substring(tab + 1);
	        if (cmd.equals("sl")) {// get server list
	            if (serverList == null) {
	                return 0;
	            }
	            Vector servers = ConnectionInfo.parseServers(body);
	            if (servers == null) {
	                return 0;
	            }
	            // A non-empty list shows the server list with login as its back target and then
	            // empties the vector. An empty list means bad credentials or nothing on the
	            // server, so an error shows over the login screen.
	            if (servers.size() > 0) {
	                serverList.fillServers(servers);
	                attachPlayer(serverList, loginClient);
	                servers.removeAllElements();
	                return 1;
	            } else {
	                showError("Error", "Please Check your Login Name or Password, or Nvr has No Server or Camera", 0);
	                return 1;
	            }
	        }
	        if (cmd.equals("gc")) {// get camera list
	            System.out.println("msg  for GetCamList ");
	            Vector cameras = ConnectionInfo.parseCameras(body);
	            if (cameras == null) {
	                return 0;
	            }
	            camCount = cameras.size();
	            selectedCam = -1;
	            if (camCount > 0) {
	                if (camList == null) {
	                    return 0;
	                }
	                if (camList != null && cameras.size() > 0) {              
	                    // For a direct server the camera list gets a ServerInfo built from the
	                    // login settings, carrying the camera count and the login IP in both
	                    // address fields.
	                    if(serverType == 0)
	                    {
		                    ConnectionInfo settings = loginClient.getSettings();
		                    camList.setServer(new ServerInfo(0, settings.getPort(), cameras.size(), settings.getUserName(), settings.getPassword(), settings.getIp(), settings.getIp()));
	                    }
	                    camList.fillCameras(cameras);
	                }           
	                // Compares the list size after fillCameras with the count taken before it.
	                // When it is smaller, the error goes over the camera list, or over login when
	                // none remain, and in that case camCount is zeroed.
	                if (cameras.size() < camCount) {
	                    showError("Error", "Get camera list happens error!", cameras.size() == 0 ? 0 : 1);
	                    if (cameras.size() == 0) {
	                        camCount = 0;
	                    }
	                } else if(serverType == 0){
	                    attachPlayer(camList, loginClient);
	                }
	                else
	                {// reached through the server list
	                	attachPlayer(camList, serverList);
	                }
	                return cameras.size();
	            } else {
	                showError("Error", "No camera available!", 0);
	                return 0;
	            }
	        }
	        if (cmd.equals("pc")) {// preview camera
	            int end = body.indexOf("\t", 0);
	            // parameter error
	            if (end == -1) {
	                return 0;
	            }
	            // Reply 1 means the camera stream is set up, so the client answers dr to report
	            // its decoder ready. Reply 2 acknowledges cleanup of the previous camera, and any
	            // other value shows an error over the camera list. A non-numeric field makes
	            // parseInt throw out of this method.
	            int result = Integer.parseInt(body.substring(0, end));
	            System.out.println("Preview camera result = " + String.valueOf(result));
	            if (result == 1) {
	                System.out.println("preview camera success."); 
	                StringBuffer stringbuffer1 = new StringBuffer();
	                stringbuffer1.append("dr");
	                stringbuffer1.append("\n");
	                System.out.println("Send msg " + stringbuffer1.toString());
	                sendMessage(stringbuffer1.toString());
	                System.out.println("PREV AFTER MEMORY(K):" + String.valueOf(Runtime.getRuntime().freeMemory() / 1024L));
	                selectedCam = -1;
	                return 2;
	            }
	            if (result == 2) {
	                System.out.println("recv clean last camera msg.");
	                return 1;
	            } else {
	                System.out.println("preview camera invalid.");
	                showError("Info", "PrevCam result != 1", 1);
	                return 1;
	            }
	        } else if (cmd.equals("ck")) {// get server category 
	            int end = body.indexOf("\t", 0);
	            //parameter error
	            if (end == -1) {
	                return 0;
	            }            
	            // Type 1 requests the server list with the login credentials and type 0 requests
	            // the camera list directly; -1 returns 0, and other values are stored but send
	            // nothing.
	            serverType = Integer.parseInt(body.substring(0, end));
	            System.out.println("Server Type : = " + String.valueOf(serverType));
	            if (serverType == -1) {
	                return 0;
	            }
	            if(serverType == 1)
	            {// server list
		            String user = loginClient.getSettings().getUserName();
		            String pass = loginClient.getSettings().getPassword();
		            StringBuffer stringbuffer = new StringBuffer();
		            stringbuffer.append("sl");
		            stringbuffer.append("\t");
		            stringbuffer.append(user);
		            stringbuffer.append("\t");
		            stringbuffer.append(pass);
		            stringbuffer.append("\n");
		            System.out.println("Send msg " + stringbuffer.toString());
		            sendMessage(stringbuffer.toString());
	            }
	            else if(serverType == 0)
	            {// camera list			
	            	sendMessage(buildCamListCommand(loginClient.getSettings().getUserName(), 
	            			loginClient.getSettings().getPassword(), ""));
	            }

	            return 1;
	        } else {
	            if (cmd.equals("dr")) {// decoder ready command result
	                showError("Info", "never run this!", 1);
	                System.out.println("ERROR:Receive msgDecoderReady");
	                return 1;
	            } else {
	                // Unrecognised command names are only logged and still count as handled.
	                System.out.println("socket_RecvMsg invalid msg" + body);
	                return 1;
	            }
	        }
        }
   
        return 0;
    }

    /**
     * Sends ds and clears the selected camera; like every send here it does nothing when no
     * connection is open.
     */
    public final void stopDecoder() {
        System.out.println("decoder_Stop");
        selectedCam = -1;
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("ds");
        stringbuffer.append("\n");
        System.out.println("Send msg " + stringbuffer.toString());
        sendMessage(stringbuffer.toString());
    }

    /**
     * Requires a non-empty IP, port and user name. The menu is shown first. Any old connection is
     * then closed, so startConnection builds a fresh SocketClient for this address instead of
     * restarting the old one, and hands it a gc camera-list request with the entered credentials.
     */
    public final void login(LoginInfo info) {
        if (info.getIp().length() > 0 && info.getPort().length() > 0 && info.getUserName().length() > 0) {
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
            startConnection(info.getIp(), info.getPort(), buildCamListCommand(info.getUserName(), info.getPassword(), ""));
            System.out.println("cmd_Login End");
        } else {
            showError("Error", "Invalid login parameter!", 0);
        }
    }

    /**
     * Negative camera codes are ignored. For camera 3 at 176 by 144 with quality 2 on a type 0
     * server, the request is pc, 3, 176, 144 and 2 joined by tabs and ended by a newline. For a
     * nonzero server type the server address follows as a sixth field. The preview then gets the
     * address and camera and is shown with the camera list as its back target; exceptions are
     * printed and not rethrown.
     */
    public final void startPreview(ServerInfo server, NamedCode camera) {
        if (camera.getCode() >= 0) {
            System.out.println("PREV BEFORE MEMORY(K):" + String.valueOf(Runtime.getRuntime().freeMemory() / 1024L));
            switchScreen(2, camList, preview);
            try {
                selectedCam = camera.getCode();
                String serverName = "";
                if (server.getType() != 0) {
                    serverName = server.getAddress();
                }

                String width = loginClient.getSettings().getWidth(); 
                String height = loginClient.getSettings().getHeight();
                String quality = loginClient.getSettings().getQuality();
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("pc");
                stringbuffer.append("\t");
                stringbuffer.append(String.valueOf(selectedCam));
                stringbuffer.append("\t");
                stringbuffer.append(width);
                stringbuffer.append("\t");
                stringbuffer.append(height);
                stringbuffer.append("\t");
                stringbuffer.append(quality);
                if ("" != serverName) {
                    stringbuffer.append("\t");
                    stringbuffer.append(serverName);
                }
                stringbuffer.append("\n");
                System.out.println("Send msg " + stringbuffer.toString());                
                sendMessage(stringbuffer.toString());
                

                preview.setSessionInfo(server.getAddress(), camera);
                attachPlayer(preview, camList);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        System.out.println("cmd_Prev end");
    }

    /**
     * Marks the session as deliberately ended, tells the connection to drop whatever it was
     * awaiting, sends ds and stops the preview; it expects connection to be set.
     */
    public final void stopAll() {
        mode = 2;
        connection.clearAwaiting();
        stopDecoder();
        closePreview();
    }

    /**
     * Sends dp with the given flag, 1 to pause and 0 to resume, as used by the MIDlet lifecycle
     * and the Pause, Play and Control commands.
     */
    public final void pausePlayback(int i) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("dp");
        stringbuffer.append("\t");
        stringbuffer.append(String.valueOf(i));
        stringbuffer.append("\n");
        System.out.println("Send msg " + stringbuffer.toString());                
        sendMessage(stringbuffer.toString());
    }

    /**
     * Always opens a new connection. Type 0 servers are contacted at their own IP and port with a
     * gc request using the server's credentials. Other types are contacted at the login server's
     * address with a cl request naming the server.
     */
    public final void connectCamera(ServerInfo server) {
        switchScreen(1, serverList, camList);
        mode = 0;
        closeConnection();
        camList.setServer(server);
        String ip = server.getIp();
        String port = server.getPort();
        if (server.getType() != 0) {
            // non-direct servers are reached through the login server
            ip = loginClient.getSettings().getIp();
            port = loginClient.getSettings().getPort();
        }
        String command;
        if (server.getType() == 0) {
            command = buildCamListCommand(server.getUserName(), server.getPassword(), "");
        } else {
        	String serverName = server.getAddress();
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("cl");
            stringbuffer.append("\t");
            stringbuffer.append(serverName);
            System.out.println("Send msg " + stringbuffer.toString());                
            stringbuffer.append("\n");
            command = stringbuffer.toString();
        }
        startConnection(ip, port, command);
        System.out.println("serverName:[" + server.getAddress() + "] type:[" + String.valueOf(server.getType()) + "] Ip:[" + server.getIp() + "] port: [" +
        				String.valueOf(server.getPort()) + "] CamNum:" + String.valueOf(server.getCameraCount()));
    }

    /**
     * Mode 1 is set before the connection closes, so a connection-lost report arriving after this
     * shows no error.
     */
    public final void onCameraList() {
        mode = 1;
        stopDecoder();
        closeConnection();
        System.out.println("cmd_CamListBack end");
    }

    /**
     * Drops the connection and, unless the user left the camera list (mode 1), shows the reason
     * over the login screen, or the bare prefix when reason is null.
     */
    public final void onConnectionLost(int cause, String reason) {
        System.out.println("catch_Exception exp_CltIO");
        closeConnection();
        if (mode != 1) {
            if (reason != null) {
                reason = "Server is exited!CltIo reason:" + reason;
            } else {
                reason = "Server is exited!CltIo reason:";
            }
            showError("Error", reason, 0);
        }
    }

    /**
     * screen picks what the alert returns to: 0 login, 1 camera list, 3 server list; any other
     * value shows nothing.
     */
    private void showError(String title, String message, int screen) {
        Alert alert = new Alert(title, message, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        if (screen == 0) {
            midlet.showAlert(alert, loginClient.getDisplayable());
        } else if (screen == 1) {
            midlet.showAlert(alert, camList.getDisplayable());
        } else if (screen == 3) {
            midlet.showAlert(alert, serverList.getDisplayable());
        }
    }

    /**
     * Configures the menu screen with the step index and both screens, then shows it with the
     * first as its back target; callers pass 0 at start-up, 1 before a list loads and 2 before a
     * preview.
     */
    private void switchScreen(int i, BaseScreen basescreen, BaseScreen basescreen1) {
        streamControl.setItems(i, basescreen, basescreen1);
        attachPlayer(streamControl, basescreen);
    }

    /**
     * The message is yt, code and mode joined by tabs; when serverName is not the empty literal,
     * the server name and camera code follow as two more fields.
     */
    public final void sendPtz(String serverName, NamedCode camera, int code, int mode) {

        System.out.println("PTZ Code = " + String.valueOf(code) +
                        " Mode = " + String.valueOf(mode));

        int cameraCode = camera.getCode();
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("yt");
        stringbuffer.append("\t");
        stringbuffer.append(code);
        stringbuffer.append("\t");
        stringbuffer.append(mode);
        
        if ("" != serverName) {
            stringbuffer.append("\t");
            stringbuffer.append(serverName);
            stringbuffer.append("\t");
            stringbuffer.append(cameraCode);
        }
        stringbuffer.append("\n");
        System.out.println("Send msg " + stringbuffer.toString());                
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

    /**
     * An IP or port equal to the empty literal falls back to the login settings. An existing
     * connection is reused, so callers close it first to change address; either way its run method
     * starts on a new thread.
     */
    private void startConnection(String ip, String port, String command) {
        if (connection == null) {
            if ("" == ip || "" == port) {
                ip = loginClient.getSettings().getIp();
                port = loginClient.getSettings().getPort();
            }
            connection = new SocketClient(ip, port, this, command);
        }
        Thread thread = new Thread(connection);
        thread.start();
    }

    /**
     * Nulling the field is what lets the next startConnection build a new client; the gc and yield
     * give the closed socket a chance to be collected.
     */
    private void closeConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        System.gc();
        Thread.yield();
    }

    /**
     * Messages sent while no connection is open are silently dropped.
     */
    private void sendMessage(String msg) {
        if (connection == null) {
            return;
        } else {
            connection.send(msg);
            return;
        }
    }

    /**
     * Passes received video bytes to the preview screen; -1 tells the caller that no preview
     * exists.
     */
    public final int readFrame(byte[] frame, int length) {
        if (preview != null) {
            return preview.readVideo(frame, length);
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

    /**
     * Sets the back target and shows the screen. The menu screen is active only while it is itself
     * the screen shown, and it is deactivated whenever another screen appears.
     */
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
        // Produces gc, user and password joined by tabs, plus the index as a fourth field when it
        // is not the empty literal. Every caller passes the empty literal, so admin and secret
        // give gc, admin and secret followed by a newline. The log line prints before the newline
        // is added.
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

        System.out.println("Send msg " + buffer.toString());
        buffer.append("\n");
        return buffer.toString();
    }

}
