/*
 * Calls a TimeEvent listener from a java.util.Timer thread every 200 ms while running. reRun
 * starts the timer and PauseRun stops it, and each does nothing if the timer is already in that
 * state.
 */
package com.braletro.timer;

import java.util.Timer;
import java.util.TimerTask;

public class JstTimer
{
	TimeEvent evtplayer = null;
	private TimerTask task = null;
	private Timer timer = null;
	int mCount=0;
	int mMaxCount=0;
	private int mInterval=200;
	boolean bStarted=false;
	int ntimerout=0;

	public JstTimer(TimeEvent player)
	{
		evtplayer = player;
	}
	
	public void setCount(int nCount,int nMaxCount)
	{
		mCount = nCount;
		mMaxCount = nMaxCount;
	}
	
	public int getCount()
	{
		return mCount;
	}
	
	public int getMaxCount()
	{
		return mMaxCount;
	}


	public void PauseRun()
	{
		if(!bStarted)
			return ;
		bStarted=false;
		task.cancel();
		timer.cancel();
		task = null;
		timer = null;
	}
	public void reRun()
	{
		if(bStarted)
			return ;

		task = null;
		timer = null;
		bStarted=true;
		
		task = new TimerTask() 
		{
			public void run()
			{
				// mCount cycles below mMaxCount, so with a max of 5 it goes 1,2,3,4,0, and a max
				// of 0 keeps it at 0.
				mCount++;
				if(mCount>=mMaxCount)
					mCount=0;
				
				if(bStarted)
				{
					evtplayer.timeArrived();
					// Counting from 0, ntimerout passes 40 on the 41st tick, so timeOutFuc fires
					// once every 41 ticks, about 8.2 s apart.
					ntimerout++;
					// fire the timeout callback once every 40 ticks
					if(ntimerout>40)
					{
						ntimerout=0;
						evtplayer.timeOutFuc();
					}
				}
			}
		};

		timer = new Timer();
		timer.schedule(task, 0, mInterval);

	}
}
