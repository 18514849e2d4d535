/*
 * Holds four connection settings as strings (port, user name, password and server address), with a
 * getter and setter for each. LoginInfo extends it and fills these from defaults, stored data or
 * user input.
 */
package com.braletro.data;

public class BaseLoginServerInfo {

	private String 	m_chPort 		= "";
	private String 	m_chLoginUser 	= "";
	private String 	m_chLoginPass 	= "";
	private String 	m_chIp 			= "";

	/**
	 * Arguments come in port, user, password, then address order.
	 */
	public BaseLoginServerInfo(String strPort, String chLoginUser,
			String chLoginPass,String chIp) {
		super();
		m_chPort = strPort;
		m_chLoginUser = chLoginUser;
		m_chLoginPass = chLoginPass;
		m_chIp = chIp;
	}

	public String getServerPort() {
		return m_chPort;
	}
	public String getServerUserName() {
		return m_chLoginUser;
	}
	public String getServerUserPass() {
		return m_chLoginPass;
	}
	public String getServerIp() {
		return m_chIp;
	}
	
	public void SetServerIp(String strIp) {
		m_chIp = strIp;
	}
	public void SetServerPort(String strPort){
		m_chPort=strPort;
	}
	public void SetServerUserName(String strName){
		m_chLoginUser=strName;
	}
	public void SetServerUserPass(String strPass){
		m_chLoginPass=strPass;
	}
}
