/*
 * Configures the notification alarm receiver base with a small icon id of 0 and MainActivity's
 * fully qualified class name.
 */
package com.lanmenix.fm2;

import com.lanmenix.RSEngine.RSEngineNotificationAlarmReceiver;

public class GameNotificationAlarmReceiver extends RSEngineNotificationAlarmReceiver {

	private static String TAG=GameNotificationAlarmReceiver.class.getSimpleName();
	
	@Override
	public int getSmallIconDrawable() {
		return 0;
	}

	@Override
	public String getMainActivityClassName() {
		return MainActivity.class.getName();
	}

}
