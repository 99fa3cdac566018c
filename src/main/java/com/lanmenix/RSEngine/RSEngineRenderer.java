/*
 * Connects a GLSurfaceView to the native engine. The constructor loads the RSEngineShared library,
 * and each GL callback forwards to NativeInterface. When the surface is created, it registers an
 * empty container under index -1, then each supplied resource container in array order. On resize,
 * the native side gets the surface size divided by the scale factor.
 */
package com.lanmenix.RSEngine;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RSEngineRenderer implements GLSurfaceView.Renderer
{
	private static String TAG = RSEngineRenderer.class.getSimpleName();

	private int mScaleFactor = 1;
	private ResourceContainerInfo mResourceContainerInfoArray[];
	
	public RSEngineRenderer(ResourceContainerInfo[] resourceContainerInfoArray, final int scaleFactor) {
    	
		mResourceContainerInfoArray = resourceContainerInfoArray;
		mScaleFactor = scaleFactor;
		
		// Load RSEngine library
		System.loadLibrary("RSEngineShared");
	}

	@Override
	public void onDrawFrame(GL10 gl) {
        NativeInterface.nativeRender();
    }

	@Override
    public void onSurfaceChanged(GL10 gl, int w, int h)
	{
        // Integer division, so scaleFactor must be non-zero; for example, 1080x1920 with factor 2
        // gives 540x960 and 2.
        NativeInterface.nativeResize(w/mScaleFactor, h/mScaleFactor, mScaleFactor);
    }

	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	
        NativeInterface.nativeOGLCreated();

    	// Add an empty resource container
        NativeInterface.nativeAddResourceContainer(-1, null, 0, 0);

        // Check if we have resources specified
        if ( mResourceContainerInfoArray == null )
        {
        	Log.e(TAG, "ResourceContainerInfoArray is null!");
        	// With a null array, only the empty container at -1 is registered.
        	return;
        }
        
        // Add all initialized resource containers
        int i=0;

        // The native index is each container's position in the array: 0, 1, 2 and so on.
        for (ResourceContainerInfo resInfo : mResourceContainerInfoArray)
    	{
        	NativeInterface.nativeAddResourceContainer(i, resInfo.getContainerFileName(), resInfo.getContainerStartOffset(), resInfo.getContainerSize());
    		i++;
    	}
        
    }
}
