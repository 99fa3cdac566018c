/*
 * Stand-in for Google Play services' advertising id client, an ad service that no registry here
 * serves. The id is random, made once per install and kept in the app's SharedPreferences;
 * tracking is not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient
{
	public static class Info
	{
		private final String mId;

		Info(String id)
		{
			mId = id;
		}

		public String getId()
		{
			return mId;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			return false;
		}
	}

	/**
	 * Any thread works in this stub; Google Play services throws IllegalStateException on the main
	 * thread.
	 */
	public static Info getAdvertisingIdInfo(Context context) throws IOException
	{
		SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
		String id = preferences.getString("id", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			preferences.edit().putString("id", id).commit();
		}
		return new Info(id);
	}
}
