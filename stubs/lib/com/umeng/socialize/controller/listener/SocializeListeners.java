// A plain stand-in for the Umeng share SDK's listener interfaces, not the real SDK.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

/**
 * Share and sign-in callbacks; the stub service here never calls onError or onCancel.
 */
public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
	}

	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus multiStatus, int status, SocializeEntity entity);
	}

	public interface UMAuthListener {
		void onStart(SHARE_MEDIA media);

		void onError(SocializeException e, SHARE_MEDIA media);

		void onComplete(Bundle value, SHARE_MEDIA media);

		void onCancel(SHARE_MEDIA media);
	}

	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}
}
