/*
 * Finds the game view layout by its resource id in the activity's current content. The generic
 * findViewById casts the result to ViewGroup.
 */
package com.lanmenix.RSEngine;

import android.app.Activity;
import android.view.ViewGroup;

public class RSEngineMainActivityHelper
{
	/**
	 * @brief Returns the layout holding the game view, or null before there is one
	 */
	public static ViewGroup findGameViewLayout(Activity activity)
	{
		return activity.findViewById(R.id.game_view_layout);
	}
}
