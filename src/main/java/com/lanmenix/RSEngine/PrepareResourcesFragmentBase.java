/*
 * Inflates the subclass's layout and does nothing else; the tag below finds it. attachToRoot is
 * false because the fragment manager adds the returned view to the container itself.
 */
package com.lanmenix.RSEngine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown while the resources are prepared. Subclasses give the layout.
 */
public abstract class PrepareResourcesFragmentBase extends Fragment
{
	public static final String FRAGMENT_TAG = "PrepareResourcesFragment";

	/**
	 * @brief Returns the layout of this fragment
	 */
	public abstract int getContentViewId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getContentViewId(), container, false);
	}
}
