package com.rendadex.wx;

/**
 * Told whether the login check passed.
 */
interface CheckLoginCallback {

	/**
	 * Called with false at once, with no request, when no user is stored.
	 */
	void onCheck(boolean success);
}
