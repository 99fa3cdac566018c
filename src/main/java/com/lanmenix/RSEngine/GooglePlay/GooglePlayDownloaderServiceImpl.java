package com.lanmenix.RSEngine.GooglePlay;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Expansion file downloader service on Google Play. Subclasses give the key, salt and alarm
 * receiver.
 */
public abstract class GooglePlayDownloaderServiceImpl extends DownloaderService
{
}
