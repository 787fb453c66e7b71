// A plain stand-in for the Umeng share SDK's UMServiceFactory, not the real SDK.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
