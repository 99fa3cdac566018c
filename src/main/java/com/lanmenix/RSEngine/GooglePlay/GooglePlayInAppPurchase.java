/*
 * Takes the result of the purchase flow and claims only those carrying the request code below. It
 * verifies the signed purchase data against the app's RSA public key, then tells the engine the
 * data and whether the purchase counts.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.lanmenix.RSEngine.IInAppPurchase;
import com.lanmenix.RSEngine.NativeInterface;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Google Play's in-app purchases: a purchase result counts only when Google Play signed it
 * with the app's licence key.
 */
public class GooglePlayInAppPurchase implements IInAppPurchase
{
	/**
	 * Request code of the purchase flow's activity
	 */
	public static final int PURCHASE_REQUEST_CODE = 10001;

	private String mLicenceKey;

	/**
	 * @param licenceKey	: the base64 encoded X.509 RSA public key of the app
	 */
	public GooglePlayInAppPurchase(String licenceKey)
	{
		mLicenceKey = licenceKey;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are left to other handlers, and the engine hears nothing of them.
		if (requestCode != PURCHASE_REQUEST_CODE)
		{
			return false;
		}

		final String purchaseData	= data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		final String signature		= data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		// The && stops a cancelled flow before verification. A cancelled flow or missing extras
		// gives false, yet the engine is still told, possibly with null data.
		final boolean purchased		= resultCode == Activity.RESULT_OK && verifyPurchase(purchaseData, signature);

		NativeInterface.nativePurchaseFinished(purchaseData, purchased);
		return true;
	}

	/**
	 * @brief Verifies the signature (SHA1withRSA) of the purchase data with the licence key
	 */
	private boolean verifyPurchase(String purchaseData, String signature)
	{
		try
		{
			// The key is decoded and parsed on every call. A malformed key throws into the catch
			// below, so every purchase then reads as not purchased.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mLicenceKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchaseData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// No key, signature or data: not verified
			return false;
		}
	}
}
