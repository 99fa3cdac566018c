/*
 * The fields are set only by the constructor. GooglePlayResourceWizard fills them with the apk's
 * path and an asset's offset and length, and GameTest reads those bytes back from the file.
 */
package com.lanmenix.RSEngine;

/**
 * A resource container of the native engine: a part of a file, given by its start offset and size.
 */
public class ResourceContainerInfo
{
	private String	mContainerFileName;
	private long	mContainerStartOffset;
	private long	mContainerSize;

	public ResourceContainerInfo(String containerFileName, long containerStartOffset, long containerSize)
	{
		mContainerFileName		= containerFileName;
		mContainerStartOffset	= containerStartOffset;
		mContainerSize			= containerSize;
	}

	public String getContainerFileName()
	{
		return mContainerFileName;
	}

	public long getContainerStartOffset()
	{
		return mContainerStartOffset;
	}

	public long getContainerSize()
	{
		return mContainerSize;
	}
}
