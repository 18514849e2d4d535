/*
 * Holds the full login profile: the base connection settings plus width, height and quality
 * strings. It persists the profile as one record through DataADO. Construction seeds values from
 * the arguments and ResInfo defaults, then overwrites them with the stored record if one exists.
 * changeInfoToByte and changeByteToInfo write and read the seven fields as UTF strings in one
 * fixed order, which must stay identical in both. ParameterCheck applies new values and reports
 * whether any differed, and SaveLoginInfo writes the current values back.
 */
package com.braletro.data;

import com.braletro.exception.JstException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LoginInfo extends BaseLoginServerInfo {
	private String 	strWidth 		= null;
	private String 	strHeight 		= null;
	private String 	strQuality 		= "";
	private DataADO dataAdo			= null;
	
	public LoginInfo(String svrAddr, String svrPort, String strQua) throws JstException {
		super(svrPort, "", "", svrAddr);
		dataAdo = new DataADO();
		
		strQuality = strQua;

		// Runs after strQuality is assigned, so the quality default applies only when strQua is
		// null. Width and height are still null here and always receive defaults.
		loadDefault();

		// A stored record, when present, replaces every field set above. Read errors leave the
		// constructor as JstException.
		byte[] temp = dataAdo.readFromDatabase();
		if(null == temp)
			return;
		changeByteToInfo(temp);
	}

	public String getWidth() {
		return strWidth;
	}

	public String getHeight() {
		return strHeight;
	}

	public String getQuality() {
		return strQuality;
	}

	public void SaveLoginInfo() throws JstException {
		dataAdo.writeToDatabase(changeInfoToByte());
	}

	/**
	 * Any exception, such as writeUTF on a null field, is logged and null is returned.
	 * Record_Write ignores null data, so SaveLoginInfo then writes nothing.
	 */
	public byte[] changeInfoToByte() {
		byte[] temp = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			
			dos.writeUTF(getServerIp());
			dos.writeUTF(getServerPort());
			dos.writeUTF(getServerUserName());
			dos.writeUTF(getServerUserPass());
			
			dos.writeUTF(strWidth);
			dos.writeUTF(strHeight);
			dos.writeUTF(strQuality);

			temp = bos.toByteArray();
			bos.close();
			dos.close();
		} catch (Exception e) {
			System.out.println("ERROR:infoLastLogin.changeInfoToByte!");
		}
		return temp;
	}

	/**
	 * Fields are assigned as they are read, so a truncated record updates the earlier fields and
	 * leaves the rest unchanged. The error is only logged.
	 */
	public void changeByteToInfo(byte[] data) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			
			SetServerIp(dis.readUTF());
			SetServerPort(dis.readUTF());
			SetServerUserName(dis.readUTF());
			SetServerUserPass(dis.readUTF());

			strWidth 	= dis.readUTF();
			strHeight 	= dis.readUTF();
			strQuality 	= dis.readUTF();
			
			bis.close();
			dis.close();
		} catch (Exception e) {
			System.out.println("ERROR:infoLastLogin.changeByteToInfo!");
		}
	}


	/**
	 * Fills only values that are null. User name and password are the exception: they are always
	 * reset to the ResInfo values.
	 */
	private void loadDefault() {
		if (getServerIp() == null) 	SetServerIp(ResInfo.svrAddr);
		if (getServerPort() == null) 	SetServerPort(ResInfo.svrPort);
		
		if (null == strWidth) 			strWidth 	= ResInfo.strWidth;
		if (null == strHeight)			strHeight 	= ResInfo.strHeight;
		if (null == strQuality)			strQuality 	= ResInfo.strQuality;
		
		SetServerUserName(ResInfo.userName);
		SetServerUserPass(ResInfo.userPass);
	}
	
	/**
	 * strSource must not be null, because equals is called on it. A null strDest simply counts as
	 * changed.
	 */
	private boolean IsChanged(String strSource, String strDest)
	{
		boolean bEq = strSource.equals(strDest);
		if(!bEq)
			System.out.println("values changed!" + strDest +" ->"+strSource);
		return !bEq;
	}

	/**
	 * Every field is overwritten with its argument whether or not it differed. The result is true
	 * when at least one differed: a new port alone gives true, with all seven fields replaced.
	 */
	public boolean ParameterCheck(String svrAddr, String svrPort,String userName,String userPass,String strwidth, String strheight,  String  strquality)
	{
		boolean bChangeLoginInfo = false;
		//change server ip paramter
		boolean bChanged = IsChanged(svrAddr, getServerIp());
		if(bChanged)
			bChangeLoginInfo = true;
		SetServerIp(svrAddr);
		
		//change server port paramter
		bChanged = IsChanged(svrPort, getServerPort());
		if(bChanged)
			bChangeLoginInfo = true;
		SetServerPort(svrPort);
		
		//change width paramter
		bChanged = IsChanged(strwidth, strWidth);
		if(bChanged)
			bChangeLoginInfo = true;
		strWidth=strwidth;
		
		//change height paramter
		bChanged = IsChanged(strheight, strHeight);
		if(bChanged)
			bChangeLoginInfo = true;
		strHeight=strheight;

		//change quality paramter
		bChanged = IsChanged(strquality, strQuality);
		if(bChanged)
			bChangeLoginInfo = true;
		strQuality = strquality;

		//change user paramter
		bChanged = IsChanged(userName, getServerUserName());
		if(bChanged)
			bChangeLoginInfo = true;
		SetServerUserName(userName);
		
		//change user password paramter
		bChanged = IsChanged(userPass, getServerUserPass());
		if(bChanged)
			bChangeLoginInfo = true;
		SetServerUserPass(userPass);
		
		return bChangeLoginInfo;
	}
}
