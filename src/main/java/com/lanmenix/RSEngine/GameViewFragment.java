/*
 * Builds the game's GL surface and its renderer, handing the renderer the resource containers that
 * were set beforehand and the display's scale. It then forwards pauses and resumes to that
 * surface, both from the fragment's lifecycle and from window focus. setResourceContainerInfoArray
 * must run before onCreateView, because the renderer is built there.
 */
package com.lanmenix.RSEngine;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the GLSurfaceView of the game, rendered by RSEngineRenderer. Retained, so the resource
 * containers outlive the activity's re-creation.
 */
public class GameViewFragment extends Fragment
{
	public static final String FRAGMENT_TAG = "GameViewFragment";

	/**
	 * Read only in onCreateView. The instance is retained, so a view re-created after the
	 * activity's re-creation gets the same containers without setting them again.
	 */
	private ResourceContainerInfo	mResourceContainerInfoArray[];
	private GLSurfaceView			mGLSurfaceView;

	public GameViewFragment() {
		setRetainInstance(true);
	}

	public void setResourceContainerInfoArray(ResourceContainerInfo[] resourceContainerInfoArray)
	{
		mResourceContainerInfoArray = resourceContainerInfoArray;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.game_view, container, false);

		// The engine works in density-independent units: the scale is the density, rounded
		final int scaleFactor = Math.max(1, Math.round(getResources().getDisplayMetrics().density));

		// The game_view layout must have the GLSurfaceView as its first child, or this cast
		// throws.
		mGLSurfaceView = (GLSurfaceView)layout.getChildAt(0);
		// Uses the scale from above. Density 1.5 rounds to 2 and 0.75 rounds to 1, and max keeps
		// the scale at 1 or more.
		mGLSurfaceView.setRenderer(new RSEngineRenderer(mResourceContainerInfoArray, scaleFactor));
		return layout;
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	/**
	 * @brief Pauses the game view while the window has no focus
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Fragment has no such callback, so the activity has to forward its own focus changes
		// here.
		if (hasFocus)
		{
			mGLSurfaceView.onResume();
		}
		else
		{
			mGLSurfaceView.onPause();
		}
	}
}
