// A plain stand-in for the Umeng share SDK's OauthHelper, not the real SDK: it keeps in memory which platforms were authorised.
package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {

	private static final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

	public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA media) {
		return authorized.contains(media);
	}

	public static synchronized void setAuthenticated(SHARE_MEDIA media, boolean value) {
		if (value) {
			authorized.add(media);
		} else {
			authorized.remove(media);
		}
	}
}
