// A plain stand-in for the Umeng share SDK's WeChat handler, not the real SDK.
package com.umeng.socialize.weixin.controller;

public class UMWXHandler {

	public void setCircleTitle(String title) {
	}
}
