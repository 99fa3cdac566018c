/*
 * Turns the registered asset names into resource containers that point into the apk file itself,
 * each holding the asset's offset and length. A required asset that cannot be opened fails the
 * whole preparation, while an optional one is skipped with a warning. The containers keep the
 * registration order, minus any skipped ones.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.lanmenix.RSEngine.ResourceContainerInfo;
import com.lanmenix.RSEngine.ResourceWizardBase;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Prepares the resource archives built into the apk's assets: each is a part of the apk, which
 * the engine reads in place.
 */
public class GooglePlayResourceWizard extends ResourceWizardBase
{
	private static String TAG = GooglePlayResourceWizard.class.getSimpleName();

	/**
	 * Parallel lists: entry i of one belongs to entry i of the other. Only
	 * AddBuiltInResourceArchive adds to them, and it always adds to both.
	 */
	private ArrayList<String>	mArchiveNames		= new ArrayList<String>();
	private ArrayList<Boolean>	mArchivesOptional	= new ArrayList<Boolean>();

	/**
	 * @brief Registers an archive of the apk's assets, in the engine's order
	 * @param optional	: false: preparing fails without it, true: it is left out when missing
	 */
	public void AddBuiltInResourceArchive(String archiveName, boolean optional)
	{
		mArchiveNames.add(archiveName);
		mArchivesOptional.add(optional);
	}

	@Override
	protected ResourceContainerInfo[] prepareResources() throws IOException {
		final Activity activity = getActivity();
		ArrayList<ResourceContainerInfo> containers = new ArrayList<ResourceContainerInfo>();

		// Runs on the wizard's worker thread, so every archive must be registered before the
		// wizard starts.
		for (int i = 0; i < mArchiveNames.size(); i++)
		{
			try
			{
				// The archives are stored uncompressed, so they are found at an offset in the apk
				AssetFileDescriptor fd = activity.getAssets().openFd(mArchiveNames.get(i));
				// openFd throws for a compressed asset as well as for a missing one, so a
				// compressed required archive fails in the same way. Every container names the
				// same apk path.
				containers.add(new ResourceContainerInfo(activity.getPackageResourcePath(), fd.getStartOffset(), fd.getLength()));
				// The container keeps only the path, offset and length, not the descriptor.
				fd.close();
			}
			catch (IOException e)
			{
				if (!mArchivesOptional.get(i))
				{
					throw e;
				}
				Log.w(TAG, "Optional archive missing: " + mArchiveNames.get(i));
			}
		}

		// The result is empty when no archive is registered or when every archive is optional and
		// missing. That still counts as prepared, since ResourceWizardBase treats only null as
		// failure.
		return containers.toArray(new ResourceContainerInfo[containers.size()]);
	}
}
