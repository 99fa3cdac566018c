/*
 * Restarts expansion file downloads from an alarm broadcast. It hands the intent and the
 * subclass's service class to the downloader library, which starts that service when a download is
 * needed.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Fired by the downloader's alarm: starts the downloader service if a download is required.
 */
public abstract class GooglePlayDownloaderAlarmReceiver extends BroadcastReceiver
{
	/**
	 * @brief Returns the expansion file downloader service class
	 */
	public abstract Class<?> getGameDownloaderServiceClass();

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, getGameDownloaderServiceClass());
	}
}
