/*
 * Gives the Google Play downloader service base its public key, salt and alarm receiver class
 * name, each from a constant.
 */
package com.lanmenix.fm2;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayDownloaderServiceImpl;

public class GameDownloaderServiceImpl extends GooglePlayDownloaderServiceImpl {

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";  
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		// Returns the static array itself, so any change a caller makes to it is seen by later
		// calls.
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return GameDownloaderAlarmReceiver.class.getName();
	}

}
