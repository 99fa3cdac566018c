/*
 * Makes the Google Play prepare-resources fragment use the activity_main layout as its content
 * view.
 */
package com.lanmenix.fm2;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayPrepareResourcesFragment;

public class GamePrepareResourcesFragment extends GooglePlayPrepareResourcesFragment {

	@Override
	public int getContentViewId() {
		return R.layout.activity_main;
	}

}
