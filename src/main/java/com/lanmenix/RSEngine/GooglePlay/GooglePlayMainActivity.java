/*
 * Fills in MainActivityBase's factory methods for Google Play. The resource wizard gets its
 * archive list from the subclass, purchases are checked with the subclass's licence key, and the
 * advertising id comes from AdvertisingIdClient.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lanmenix.RSEngine.IInAppPurchase;
import com.lanmenix.RSEngine.MainActivityBase;
import com.lanmenix.RSEngine.ResourceWizardBase;

/**
 * Main activity on Google Play: resources built into the apk, Google Play's in-app purchases
 * and advertising id.
 */
public abstract class GooglePlayMainActivity extends MainActivityBase
{
	/**
	 * @brief Returns the app's base64 encoded public key of Google Play
	 */
	public abstract String getGPLicenceKey();

	/**
	 * @brief Registers the resource archives of the game
	 */
	public abstract void setupResources(GooglePlayResourceWizard rwiz);

	/**
	 * @brief Returns the expansion file downloader service class
	 */
	public abstract Class<?> getGameDownloaderServiceClass();

	@Override
	public ResourceWizardBase createResourceWizard(Activity mainActivity) {
		// A new wizard is built on each call, and the subclass registers the archives into it
		// before it is returned.
		GooglePlayResourceWizard rwiz = new GooglePlayResourceWizard();
		setupResources(rwiz);
		return rwiz;
	}

	@Override
	public IInAppPurchase createInAppPurchases(Activity mainActivity) {
		return new GooglePlayInAppPurchase(getGPLicenceKey());
	}

	@Override
	public String getAdvertisingId() {
		try
		{
			// Any failure of the lookup gives null.
			return AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public boolean getAdvertisingTrackingLimited() {
		try
		{
			return AdvertisingIdClient.getAdvertisingIdInfo(this).isLimitAdTrackingEnabled();
		}
		catch (Exception e)
		{
			// Each check does its own lookup, and a failed lookup never reports tracking as
			// allowed.
			return true;
		}
	}
}
