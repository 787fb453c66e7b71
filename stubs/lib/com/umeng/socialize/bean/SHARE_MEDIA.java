// A plain stand-in for the Umeng share SDK's platform list, not the real SDK.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QZONE, RENREN, WEIXIN_CIRCLE
}
