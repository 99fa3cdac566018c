/*
 * Stand-in for the downloader service of Google Play's expansion file downloader library, which
 * no registry here serves. Its licence request is refused, so it fails as unlicensed and stops.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Each start only logs a refused licence and stops, unlike the library's service, which verifies
 * the licence and downloads expansion files.
 */
public abstract class DownloaderService extends Service
{
	private static String TAG = "DownloaderService";

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (!requestLicence(getPackageName(), getPublicKey(), getSALT()))
		{
			Log.w(TAG, "Download failed: unlicensed");
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	/**
	 * Stand-in for Google Play's licence server: refuses every request.
	 */
	private static boolean requestLicence(String packageName, String publicKey, byte[] salt)
	{
		Log.i(TAG, "Licence request for " + packageName + " with key " + publicKey + " and a salt of " + salt.length + " bytes: refused");
		return false;
	}
}
