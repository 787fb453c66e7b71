/*
 * Timer tick for the resend countdown. Each run decrements the shared seconds and posts message 0.
 * On reaching zero it resets the count to 60 and cancels and drops the timer.
 */
package com.rendadex.wx;

import java.util.TimerTask;

class SecurityCodeCountdownTask extends TimerTask {
	final RegisterSetSecurityCodeActivity activity;
	SecurityCodeCountdownTask(RegisterSetSecurityCodeActivity setSecurityCodeActivity)
	{
		super();
		activity=setSecurityCodeActivity;
	}
	
	@Override
	public void run() {
		activity.countdownSeconds--;
		activity.handler.obtainMessage(0).sendToTarget();
		if(activity.countdownSeconds==0)
		{
			activity.countdownSeconds=60;
			activity.countdownTimer.cancel();
			activity.countdownTimer=null;
		}
	}
}
