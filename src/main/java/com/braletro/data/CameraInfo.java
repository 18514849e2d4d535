/*
 * Immutable pair of a camera's index and description, built by parseMsg_CamList.
 */
package com.braletro.data;

public class CameraInfo {
	private int nCamIndex;
	private String strCamDes;

	public CameraInfo(int camIndex, String camDes)
	{
		nCamIndex = camIndex;
		strCamDes = camDes;
	}
	
	public String getCamDes()
	{
		return strCamDes;
	}
	
	public int getCamIndex()
	{
		return nCamIndex;
	}
}
