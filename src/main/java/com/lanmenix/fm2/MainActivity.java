/*
 * The game's activity on top of the Google Play base. It supplies the notification receiver, the
 * downloader service, the prepare-resources fragment and two built-in resource archives, and it
 * provides no game center.
 */
package com.lanmenix.fm2;

import android.app.Activity;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayMainActivity;
import com.lanmenix.RSEngine.GooglePlay.GooglePlayResourceWizard;
import com.lanmenix.RSEngine.IGameCenter;
import com.lanmenix.RSEngine.PrepareResourcesFragmentBase;

public class MainActivity extends GooglePlayMainActivity {

	private static String TAG="MainActivity";

	@Override
	public Class<?> getGameNotificationAlarmReceiverClass() {
		return GameNotificationAlarmReceiver.class;
	}
	
	@Override
	public String getGPLicenceKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	@Override
	public IGameCenter createGameCenter(Activity mainActivity) {
		return null;
	}

	@Override
	public PrepareResourcesFragmentBase createPrepareResourcesFragment() {
		return new GamePrepareResourcesFragment();
	}

	@Override
	public void setupResources(GooglePlayResourceWizard rwiz) {
		// Adds the two archives bundled with the app to the wizard, with res.jet first.
		rwiz.AddBuiltInResourceArchive("res.jet", false);
		rwiz.AddBuiltInResourceArchive("resources.jet", false);
	}

	@Override
	public Class<?> getGameDownloaderServiceClass() {
		return GameDownloaderServiceImpl.class;
	}
}
