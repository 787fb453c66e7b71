/*
 * Repaints the resend button with the seconds left on each countdown tick (message 0). The button
 * is enabled at 0 or 60: the task resets 0 to 60 right after posting, so by the time this runs
 * either value may be read.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class SecurityCodeCountdownHandler extends Handler {
	final RegisterSetSecurityCodeActivity activity;
	SecurityCodeCountdownHandler(RegisterSetSecurityCodeActivity setSecurityCodeActivity)
	{
		super();
		activity=setSecurityCodeActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				if(activity.countdownSeconds==0||activity.countdownSeconds==60)
					activity.resendButton.setEnabled(true);
				activity.resendButton.setText("重新发送验证码("+activity.countdownSeconds+")");
				break;
		}
	}
}
