package com.lanmenix.RSEngine;

import android.content.Intent;

/**
 * In-app purchases of the native engine, registered through NativeInterface.initInAppPurchases.
 */
public interface IInAppPurchase
{
	/**
	 * @brief Handles an activity result
	 * @return true: the result belonged to a purchase, false: it is left to others
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
