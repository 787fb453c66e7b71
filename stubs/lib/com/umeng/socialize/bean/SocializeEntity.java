// A plain stand-in for the Umeng share SDK's SocializeEntity, not the real SDK.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
