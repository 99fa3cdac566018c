/*
 * Bridges Java and the native engine in both directions. The setters store the providers in static
 * fields, the back key and activity results are passed on, and the native methods are the entry
 * points into the engine. All of this state is static, so one set of providers serves the whole
 * process, and each setter call replaces the provider stored before.
 */
package com.lanmenix.RSEngine;

import android.app.Activity;
import android.content.Intent;

/**
 * Java side of the native engine, libRSEngineShared. The static fields hold the providers that
 * the engine reads.
 */
public class NativeInterface
{
	private static Class<?>					mNotificationAlarmReceiverClass;
	private static IInAppPurchase			mInAppPurchase;
	private static IKeyboardControlClient	mKeyboardProvider;
	private static IGameCenter				mGameCenterProvider;

	public static void scheduledNotificationsInit(Class<?> notificationAlarmReceiverClass)
	{
		mNotificationAlarmReceiverClass = notificationAlarmReceiverClass;
	}

	public static void initInAppPurchases(IInAppPurchase inAppPurchase)
	{
		mInAppPurchase = inAppPurchase;
	}

	public static void setKeyboardProvider(IKeyboardControlClient keyboardProvider)
	{
		mKeyboardProvider = keyboardProvider;
	}

	public static void setGameCenterProvider(IGameCenter gameCenterProvider)
	{
		mGameCenterProvider = gameCenterProvider;
	}

	/**
	 * @brief Hands the back key to the engine
	 * @return true: the engine consumed it
	 */
	public static boolean onBackPressed(Activity activity)
	{
		// Only the engine decides; false means it did not take the key.
		return nativeBackPressed();
	}

	/**
	 * @brief Hands an activity result to the in-app purchases, if they were set
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results arriving before initInAppPurchases are dropped, and the handler's own boolean
		// answer is not passed back.
		if ( mInAppPurchase != null )
		{
			mInAppPurchase.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * These bodies live in the native library, which must be loaded before any of them is called,
	 * or Java throws UnsatisfiedLinkError.
	 */
	public static native void nativeRender();
	public static native void nativeResize(int width, int height, int scaleFactor);
	public static native void nativeOGLCreated();
	public static native void nativeAddResourceContainer(int index, String fileName, long startOffset, long size);
	public static native void nativeAccelerometerEvent(long timeMs, float x, float y, float z, boolean shakeDetected);
	public static native boolean nativeBackPressed();
	/**
	 * Called by GooglePlayInAppPurchase with the raw purchase data, which may be null, and with
	 * the verification result.
	 */
	public static native void nativePurchaseFinished(String purchaseData, boolean purchased);
}
