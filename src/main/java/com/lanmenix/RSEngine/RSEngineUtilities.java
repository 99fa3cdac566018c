/*
 * Hands out view ids from one process-wide counter that starts at 1 and wraps, so ids made at run
 * time stay clear of aapt's resource ids.
 */
package com.lanmenix.RSEngine;

import java.util.concurrent.atomic.AtomicInteger;

public class RSEngineUtilities
{
	private static final AtomicInteger mNextGeneratedId = new AtomicInteger(1);

	/**
	 * @brief Returns a new view id, unique in the process and below aapt's ids (0x7f......),
	 * as View.generateViewId does from API 17 on
	 */
	public static int generateViewId()
	{
		for (;;)
		{
			final int result = mNextGeneratedId.get();
			int newValue = result + 1;
			// Wrap before aapt's ids, skipping 0, which is no id
			if (newValue > 0x00FFFFFF)
			{
				newValue = 1;
			}
			// compareAndSet fails and retries when another thread moved the counter in between, so
			// no value is handed out twice. For example, 0x00FFFFFF is returned and the counter
			// goes back to 1.
			if (mNextGeneratedId.compareAndSet(result, newValue))
			{
				return result;
			}
		}
	}
}
