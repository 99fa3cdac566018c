/*
 * Runs prepareResources once per retained instance on a new thread. It tells the activity first
 * that it started, then whether it produced containers; an exception and a null result both report
 * failure with a null array. Both callbacks arrive on the worker thread, so the listener must move
 * UI work to the main thread.
 */
package com.lanmenix.RSEngine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Retained fragment without a view that prepares the resource containers on a worker thread
 * and reports to the activity, which implements IResourceWizardListener.
 */
public abstract class ResourceWizardBase extends Fragment
{
	private static String TAG = ResourceWizardBase.class.getSimpleName();

	public static final String FRAGMENT_TAG = "ResourceWizard";

	public interface IResourceWizardListener
	{
		void OnResourceWizardStarted();
		void OnResourceWizardFinished(boolean resourcesPrepared, ResourceContainerInfo[] resourceContainerInfoArray);
	}

	/**
	 * @brief Prepares the resource containers on the worker thread; throws when that fails
	 */
	protected abstract ResourceContainerInfo[] prepareResources() throws Exception;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained, so the preparation runs once and is not restarted with the activity
		setRetainInstance(true);

		// A retained fragment gets onCreate only once, so rotation does not restart the thread.
		// getActivity is read when each callback runs, which gives whichever activity is attached
		// at that moment.
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				((IResourceWizardListener)getActivity()).OnResourceWizardStarted();

				ResourceContainerInfo[] resourceContainerInfoArray = null;
				try
				{
					resourceContainerInfoArray = prepareResources();
				}
				catch (Exception e)
				{
					Log.e(TAG, "Preparing resources failed", e);
				}

				((IResourceWizardListener)getActivity()).OnResourceWizardFinished(resourceContainerInfoArray != null, resourceContainerInfoArray);
			}
		}).start();
	}
}
