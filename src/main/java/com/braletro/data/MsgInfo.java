/*
 * Builds the text commands sent to the server. Each is a two-letter code followed by tab-separated
 * arguments and a closing newline, and each is logged before it is returned. Optional server-name
 * fields are appended only when the name is not the empty string. Numbers go out as decimal text
 * via String.valueOf.
 */
package com.braletro.data;

public class MsgInfo {

	/**
	 * Produces "gc\tuser\tpass\n", or "gc\tuser\tpass\tname\n" when a server name is given. The
	 * log line is printed before the newline is added.
	 */
	public static String GetCamList(String userName,String userPass,String strServerName) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("gc");
		msgBuf.append("\t");
		msgBuf.append(userName);
		msgBuf.append("\t");
		msgBuf.append(userPass);
		if(!"".equals(strServerName))
		{
		 msgBuf.append("\t");
		 msgBuf.append(strServerName);
		}
		System.out.println("Send msg " + msgBuf.toString());
		msgBuf.append("\n");
		return msgBuf.toString();
	}
	/**
	 * 重新读取设备通道信息
	 * */
	public static String GetCamListViaServerName(String strServerName) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("cl");
		msgBuf.append("\t");
		// Unlike GetCamList, this appends the server name even when it is empty.
		msgBuf.append(strServerName);
		System.out.println("Send msg " + msgBuf.toString());
		msgBuf.append("\n");
		return msgBuf.toString();
	}
	/**
	 * 获取服务器列表
	 * */
	public static String GetSvrList(String userName,String userPass) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("sl");
		msgBuf.append("\t");
		msgBuf.append(userName);
		msgBuf.append("\t");
		msgBuf.append(userPass);
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	/**
	 * 构造预览通道消息
	 * */
	public static String PrevCam(int camIndex, String strWidth,
			String strHeight, String strQuality,String strServerName) {
		// For camIndex 2 at 320 by 240, quality 50 and no server name, the message is
		// "pc\t2\t320\t240\t50\n".
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("pc");
		msgBuf.append("\t");
		msgBuf.append(String.valueOf(camIndex));
		msgBuf.append("\t");
		msgBuf.append(strWidth);
		msgBuf.append("\t");
		msgBuf.append(strHeight);
		msgBuf.append("\t");
		msgBuf.append(strQuality);
		if(!"".equals(strServerName))
		{
		 msgBuf.append("\t");
		 msgBuf.append(strServerName);
		}
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	/**
	 * 联动
	 * */
	public static String DoOut(int doIndex, int doState) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("do");
		msgBuf.append("\t");
		// Index and state are sent as decimal text, so DoOut(1, 0) sends "do\t1\t0\n".
		msgBuf.append(String.valueOf(doIndex));
		msgBuf.append("\t");
		msgBuf.append(String.valueOf(doState));
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	/**
	 * 联动
	 * */
	public static String GetDoOut(int nDoIndex) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("gd");
		msgBuf.append("\t");
		msgBuf.append(String.valueOf(nDoIndex));
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	/**
	 * 解码器ready
	 * */
	public static String DecoderReady() {
		// Commands without arguments are just the code and a newline, as in "dr\n".
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("dr");
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	
	/**
	 * 解码器stop
	 * */
	public static String DecoderStop() {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("ds");
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	
	/**
	 * 解码器check
	 * */
	public static String DecoderCheck(int nRecvLen) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("dc");
		msgBuf.append("\t");
		// nRecvLen is sent unchanged, so 1024 gives "dc\t1024\n".
		msgBuf.append(String.valueOf(nRecvLen));
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	
	/**
	 * 解码器Pause
	 * */
	public static String DecoderPause(int nPause) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("dp");
		msgBuf.append("\t");
		msgBuf.append(String.valueOf(nPause));
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	
	/**
	* 获取服务器类型
	*/
	public static String MsgGetServerType(){
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("ck");
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}
	
	/**
	 * The channel is sent only with a non-empty server name and comes after it. PtzControl(3, 1,
	 * 5, "") sends "yt\t3\t1\n" without the channel, while server name "A" gives
	 * "yt\t3\t1\tA\t5\n".
	 */
	public static String PtzControl(int ptzCode,int ptzMode,int nChannel,String strServerName) {
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("yt");
		msgBuf.append("\t");
		msgBuf.append(String.valueOf(ptzCode));
		msgBuf.append("\t");
		msgBuf.append(String.valueOf(ptzMode));
		if(!"".equals(strServerName))
		{
			 msgBuf.append("\t");
			 msgBuf.append(strServerName);
			 msgBuf.append("\t");
			 msgBuf.append(String.valueOf(nChannel)); 
		}
		msgBuf.append("\n");
		System.out.println("Send msg " + msgBuf.toString());
		return msgBuf.toString();
	}	
}
