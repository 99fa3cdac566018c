/*
 * Turns each accelerometer event into a shake flag. It compares the total acceleration, in units
 * of g, with a threshold and spaces shakes apart by the events' own timestamps.
 */
package com.lanmenix.RSEngine;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Detects a shake from accelerometer events.
 */
public class ShakeDetector
{
	/**
	 * A shake is above this many g, reported at most once in the slop time (event time)
	 */
	private static final float	SHAKE_THRESHOLD_GRAVITY	= 2.7f;
	private static final long	SHAKE_SLOP_TIME_MS		= 500;

	/**
	 * Starts one slop time below zero, so a shake at event time 0 ms already passes the gap check.
	 */
	private long mShakeTimestampMs = -SHAKE_SLOP_TIME_MS;

	public boolean onSensorChanged(SensorEvent event)
	{
		final float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		final float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		final float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Gravity alone gives about 1 g. GameTest's (3, 0.25, -1) g gives sqrt(9 + 0.0625 + 1) ≈
		// 3.17, which is above 2.7.
		final double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		// The timestamp is in nanoseconds. 2 400 000 000 ns is 2400 ms, only 400 ms after a shake
		// at 2000 ms, so that event reports no shake.
		final long nowMs = event.timestamp / 1000000;

		if (gForce > SHAKE_THRESHOLD_GRAVITY && nowMs - mShakeTimestampMs >= SHAKE_SLOP_TIME_MS)
		{
			mShakeTimestampMs = nowMs;
			return true;
		}
		return false;
	}
}
