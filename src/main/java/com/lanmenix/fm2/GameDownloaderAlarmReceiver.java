/*
 * Gives the Google Play downloader alarm receiver base GameDownloaderServiceImpl as its service
 * class.
 */
package com.lanmenix.fm2;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayDownloaderAlarmReceiver;

public class GameDownloaderAlarmReceiver extends GooglePlayDownloaderAlarmReceiver {

	@Override
	public Class<?> getGameDownloaderServiceClass() {
		return GameDownloaderServiceImpl.class;
	}
}
