/*
 * Turns an alarm broadcast into a posted notification. The intent's id and text become the
 * notification's id and text, the app's label becomes its title, and a tap opens the subclass's
 * activity through a pending intent keyed by the same id. Posting again under an id replaces the
 * notification shown with it.
 */
package com.lanmenix.RSEngine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the engine's scheduled notifications: posts the notification that the alarm's
 * intent carries, and a tap on it opens the main activity.
 */
public abstract class RSEngineNotificationAlarmReceiver extends BroadcastReceiver
{
	public static final String EXTRA_NOTIFICATION_ID	= "notificationId";
	public static final String EXTRA_NOTIFICATION_TEXT	= "notificationText";

	/**
	 * @brief Returns the small icon of the notification
	 */
	public abstract int getSmallIconDrawable();

	/**
	 * @brief Returns the class name of the activity that a tap on the notification opens
	 */
	public abstract String getMainActivityClassName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id gives 0, so all id-less alarms share, and replace, one notification.
		final int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

		Intent mainActivityIntent = new Intent();
		mainActivityIntent.setClassName(context, getMainActivityClassName());
		// The id doubles as the request code, so alarms with different ids get separate pending
		// intents. FLAG_UPDATE_CURRENT reuses the one for a repeated id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// A missing text extra gives null content text. With auto-cancel, a tap removes the
		// notification.
		Notification notification = new Notification.Builder(context)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(intent.getStringExtra(EXTRA_NOTIFICATION_TEXT))
				.setSmallIcon(getSmallIconDrawable())
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.build();

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}
}
