package com.braletro.timer;

/*
 * Interface used by JstTimer to notify its listener of timer ticks.
 */

public interface TimeEvent 
{
	/** This method is invoked on every timer tick. */
	public void timeArrived();
	
	/** This method is invoked after a number of ticks have elapsed. */
	public void timeOutFuc();
}
