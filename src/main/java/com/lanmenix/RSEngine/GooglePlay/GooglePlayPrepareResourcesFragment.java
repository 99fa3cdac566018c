package com.lanmenix.RSEngine.GooglePlay;

import com.lanmenix.RSEngine.PrepareResourcesFragmentBase;

/**
 * Prepare-resources screen on Google Play. Subclasses give the layout.
 */
public abstract class GooglePlayPrepareResourcesFragment extends PrepareResourcesFragmentBase
{
}
