/*
 * Stand-in for Google Play's expansion file downloader library, which no registry here serves.
 * Nothing is ever downloaded: a download is always required, and the service is started.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;

public class DownloaderClientMarshaller
{
	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
	{
		// Ignores the intent; the library uses it for the download notification.
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}
}
