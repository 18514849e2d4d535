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

		loadDefault();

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


	private void loadDefault() {
		if (getServerIp() == null) 	SetServerIp("192.168.0.20");
		if (getServerPort() == null) 	SetServerPort("5101");
		
		if (null == strWidth) 			strWidth 	= "209";
		if (null == strHeight)			strHeight 	= "180";
		if (null == strQuality)			strQuality 	= "80";
		
		SetServerUserName("admin");
		SetServerUserPass("");
	}
	
	private boolean SetParameterAndEqual(String strSource, String strDest)
	{
		boolean bEq = strSource.equals(strDest);;
		if(!bEq)
			System.out.println("values changed!" + strDest +" ->"+strSource);
		return !bEq;
	}

	public boolean ParameterCheck(String svrAddr, String svrPort,String userName,String userPass,String strwidth, String strheight,  String  strquality)
	{
		boolean bChangeLoginInfo = false;
		//change server ip paramter
		boolean bEq = SetParameterAndEqual(svrAddr, getServerIp());
		if(bEq)
			bChangeLoginInfo = true;
		SetServerIp(svrAddr);
		
		//change server port paramter
		bEq = SetParameterAndEqual(svrPort, getServerPort());
		if(bEq)
			bChangeLoginInfo = true;
		SetServerPort(svrPort);
		
		//change width paramter
		bEq = SetParameterAndEqual(strwidth, strWidth);
		if(bEq)
			bChangeLoginInfo = true;
		strWidth=strwidth;
		
		//change height paramter
		bEq = SetParameterAndEqual(strheight, strHeight);
		if(bEq)
			bChangeLoginInfo = true;
		strHeight=strheight;

		//change quality paramter
		bEq = SetParameterAndEqual(strquality, strQuality);
		if(bEq)
			bChangeLoginInfo = true;
		strQuality = strquality;

		//change user paramter
		bEq = SetParameterAndEqual(userName, getServerUserName());
		if(bEq)
			bChangeLoginInfo = true;
		SetServerUserName(userName);
		
		//change user password paramter
		bEq = SetParameterAndEqual(userPass, getServerUserPass());
		if(bEq)
			bChangeLoginInfo = true;
		SetServerUserPass(userPass);
		
		return bChangeLoginInfo;
	}
}
