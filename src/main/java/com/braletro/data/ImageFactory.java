/*
 * Loads the four shared PNG icons from the application resources into static fields, once each.
 */
package com.braletro.data;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageFactory {
	public static Image imgLeft  = null;
	public static Image imgRight = null;
	
	public static Image imgMobile = null;
	public static Image imgDvr  = null;
	
	/**
	 * Each icon loads only while its field is null, so repeated calls skip finished ones. An
	 * IOException stops the remaining loads and leaves those fields null until a later Init call
	 * retries them.
	 */
	public static void Init()
	{
	    try 
	    { 
	    	if(null == imgMobile)
	    		imgMobile = Image.createImage("/res/icon/mobile.PNG");
	    	if(null == imgDvr)
	    		imgDvr = Image.createImage("/res/icon/dvr.PNG");
	    	if(null == imgLeft)
	    		imgLeft = Image.createImage("/res/icon/left.PNG");
	    	if(null == imgRight)
	    	{
	    		imgRight = Image.createImage("/res/icon/right.PNG");
	    	}
	    
	    } 
	    catch (IOException e)
	    { 
	      System.out.println("load FLASH image fail!");
	      e.printStackTrace(); 
	    } 
	}
}
