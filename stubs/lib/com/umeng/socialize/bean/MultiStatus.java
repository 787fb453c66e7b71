// A plain stand-in for the Umeng share SDK's MultiStatus, not the real SDK.
package com.umeng.socialize.bean;

public class MultiStatus {
}
