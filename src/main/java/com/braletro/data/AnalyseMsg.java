/*
 * Decodes what the server sends. GetCmdHeaderType sorts a four-byte frame header by its ASCII tag,
 * and bytetoint turns four bytes into an int. The two parseMsg methods split tab-separated list
 * replies into CameraInfo or ServerInfo objects held in a Vector. Both parsers move the same way:
 * nBeginPos sits just after the previous tab and nCurPos marks the next tab, so the text between
 * them is one field. A reply that runs out of tabs ends parsing and returns the records completed
 * so far.
 */
package com.braletro.data;

import java.util.Vector;

public class AnalyseMsg {

	/**
	 * 获取命令头
	 * */
	public static int GetCmdHeaderType(byte[] szHeader)
	{
		// 命令头
		if(bIsCmdHeader(szHeader))
			return 1;

		// 退出播放
		if(bIsExitPlay(szHeader))
			return 2;

		// 图像传输帧头
		if(bIsJpegHeader(szHeader))
			return 3;

		// 未识别命令字符
		return -1;
	}

	/**
	 * Reads b[0..3] as a little-endian int: the bytes are reversed into sztemp, then shifted in
	 * high byte first. For {0x78,0x56,0x34,0x12} the result is 0x12345678. b needs at least four
	 * bytes, and bytes past the fourth are ignored.
	 */
	public static int bytetoint(byte[] b)
	{
		int nLen = 4;
		byte[] sztemp = new byte[nLen];
		for (int i=0; i<nLen; i++)
		{
			sztemp[i] = b[nLen-1-i];
		}

		int mask = 0xFF;
		int temp = 0;
		int n = 0;
		for (int i=0; i<nLen; i++)
		{
			n <<= 8;
			// Masking with 0xFF stops a negative byte from sign-extending into the upper bits
			// already shifted in.
			temp = sztemp[i] & mask;
			n |= temp;
		}

		sztemp = null;
		return n;
	}

	//读取通道列表信息
	public static Vector parseMsg_CamList(String msg) {
		Vector vecCamInfo = new Vector();
		int nCamNum = 0;
		int nBeginPos = 0;
		int nCurPos = 0;
		int nCamIndex = 0;

		// The first tab-terminated field is the camera count. A missing tab, or a count of zero or
		// less, yields an empty Vector, and a non-numeric count throws NumberFormatException.
		nCurPos = msg.indexOf("\t", nBeginPos);
		if(-1 != nCurPos)
		{
			nCamNum = Integer.parseInt(msg.substring(nBeginPos, nCurPos));
			if(nCamNum <= 0) { return vecCamInfo; }
		}
		else
			return vecCamInfo;
		
		// Each camera takes two more tab-terminated fields, index then description, so
		// "2\t0\tFront\t1\tBack\t" yields (0,"Front") and (1,"Back"). A tab is required after the
		// last description too.
		for(int i=0; i<nCamNum; i++)
		{
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			
			if(-1 != nCurPos)
				nCamIndex = Integer.parseInt(msg.substring(nBeginPos, nCurPos));
			else
				return vecCamInfo;
			
			/*
			 * 通道描述
			 * */
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			String strCamDes;
			
			if(-1 != nCurPos)
			{
				strCamDes = msg.substring(nBeginPos, nCurPos);
			}
			else
			{
				//错误，通道列表消息包不完整
				return vecCamInfo;
			}
			System.out.println("Get camera item : name="+strCamDes
					+" index="+String.valueOf(nCamIndex));
			
			CameraInfo nodeCam = new CameraInfo(nCamIndex, strCamDes);
			vecCamInfo.addElement(nodeCam);
		}
		return vecCamInfo;
	}
	
	/**
	 * Follows the parseMsg_CamList layout, but each server takes eight tab-terminated fields:
	 * index, name, ip, user, password, port, DVR type and camera count. The last two must be
	 * integers or NumberFormatException is thrown.
	 */
	public static Vector parseMsg_ServerList(String msg) {
		int 	nServerNum 		= 0;
		int 	nBeginPos 		= 0;
		int 	nCurPos 		= 0;

		Vector 	vecServerInfo 	= new Vector();

		nCurPos = msg.indexOf("\t", nBeginPos);
		if(-1 != nCurPos)
		{
			nServerNum = Integer.parseInt(msg.substring(nBeginPos, nCurPos));
			if(nServerNum <= 0) { return vecServerInfo; }
		}
		else
			return vecServerInfo;
		
		for(int i=0; i<nServerNum; i++)
		{
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			String strServerIndex 	;
			String chServerName 	;
			String chIp 			;
			String chLoginUser 		;
			String chLoginPass 		;
			String strPort 			;
			int    nDvrType  		;
			int    wSverCamNum 		;
			
			if(-1 != nCurPos)
				strServerIndex = msg.substring(nBeginPos, nCurPos);
			else
				return vecServerInfo;
		
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			if(-1 != nCurPos)
				chServerName = msg.substring(nBeginPos, nCurPos);
			else
				return vecServerInfo;
		
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			if(-1 != nCurPos)
				chIp = msg.substring(nBeginPos, nCurPos);
			else
				return vecServerInfo;
			
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			if(-1 != nCurPos)
				chLoginUser = msg.substring(nBeginPos, nCurPos);
			else
				return vecServerInfo;
			
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			if(-1 != nCurPos)
				chLoginPass = msg.substring(nBeginPos, nCurPos);
			else
				return vecServerInfo;
						
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			if(-1 != nCurPos)
				strPort = msg.substring(nBeginPos, nCurPos);
			else
				return vecServerInfo;
			
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			if(-1 != nCurPos)
				nDvrType = Integer.parseInt(msg.substring(nBeginPos, nCurPos));
			else
				return vecServerInfo;
			
			nBeginPos = nCurPos +1;
			nCurPos = msg.indexOf("\t", nBeginPos);
			if(-1 != nCurPos)
				wSverCamNum = Integer.parseInt(msg.substring(nBeginPos, nCurPos));
			else
				return vecServerInfo;
			
			System.out.println("Get Server item  Index:" + strServerIndex 
					+" type=" + String.valueOf(nDvrType)
					+" port:" + strPort
					+" ServerNum:" + String.valueOf(wSverCamNum)
					+" UserName:" + chLoginUser
					+" UserPass:" + chLoginPass
					+" UserIp:" + chIp
					+" ServerName:" + chServerName);
			
			// ServerInfo takes the fields in a different order than they arrive: type, port,
			// camera count, user, password, ip, name.
			ServerInfo nodeServer = new ServerInfo(nDvrType, strPort, wSverCamNum, chLoginUser, chLoginPass,chIp,chServerName);
			vecServerInfo.addElement(nodeServer);
		}
		return vecServerInfo;
	}
	/**
	 * Each header check reads only szHeader[0..3], so callers must pass at least four bytes.
	 * GetCmdHeaderType tests the command tag first, then the stop tag, then the image tag.
	 */
	private static boolean bIsJpegHeader(byte[] szHeader)
	{
		if('M' == szHeader[0]
			&&'J' == szHeader[1]
		    &&'P' == szHeader[2]
		    &&'G' == szHeader[3])
			return true;

		return false;
	}

	private static boolean bIsExitPlay(byte[] szHeader)
	{
		if('S' == szHeader[0]
			&&'T' == szHeader[1]
		    &&'O' == szHeader[2]
		    &&'P' == szHeader[3])
			return true;

		return false;
	}

	private static boolean bIsCmdHeader(byte[] szHeader)
	{
		if('M' == szHeader[0]
			&& 'C' == szHeader[1]
		    && 'M' == szHeader[2]
		    && 'D' == szHeader[3])
			return true;

		return false;
	}
}
