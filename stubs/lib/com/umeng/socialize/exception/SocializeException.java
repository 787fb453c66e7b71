// A plain stand-in for the Umeng share SDK's SocializeException, not the real SDK.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
