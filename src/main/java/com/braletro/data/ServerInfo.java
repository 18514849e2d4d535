/*
 * Carries one server entry: port, user, password and IP go to BaseLoginServerInfo, and this class
 * adds a type, a camera count and a display name, of which only the name can change later.
 */
package com.braletro.data;

public class ServerInfo extends BaseLoginServerInfo{
	private int m_nDvrType=-1;
	private int m_nServerCamNum=0;	
	private String m_chServerName="";

	public ServerInfo(int nDvrType,String strPort,int wSverCamNum,
			String chLoginUser,String chLoginPass,String chIp,String chServerName)
	{
		super(strPort,chLoginUser,chLoginPass,chIp);

		m_nDvrType=nDvrType;
		m_nServerCamNum=wSverCamNum;
		m_chServerName=chServerName;
		
	}
	public int getServerType()
	{
		return m_nDvrType;
	}
	public int getServerCamNum()
	{
		return m_nServerCamNum;
	}
	public String getServerName()
	{
		return m_chServerName;
	}
	/**
	 * FormServer calls this to replace an empty or null name with the server IP.
	 */
	public void SetServerName(String strMsg)
	{
		m_chServerName=strMsg;
	}	
}
