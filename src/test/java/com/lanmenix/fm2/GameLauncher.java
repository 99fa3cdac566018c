/*
 * Drives MainActivity through create, then start, resume and visible, waiting for the resource
 * wizard in between. It prints which fragment is shown before and after the wait. The renderer's
 * surface and frame callbacks are then called by hand, on the renderer taken from the game view.
 */
package com.lanmenix.fm2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.lanmenix.RSEngine.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;

/**
 * Starts the game under Robolectric, as Android does: mvn -B test -Dtest=GameLauncher. Then it
 * plays the GL thread, which Robolectric lacks: one surface of 1920x1080 and one frame.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher
{
	/**
	 * The process's stderr, where the engine prints too, so that the lines stay in order
	 */
	private static final PrintStream mOut = new PrintStream(new FileOutputStream(FileDescriptor.err), true);

	@Test
	public void launch() throws Exception
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// Runs the main looper's posted work, so the fragments added during create are in the
		// manager before printing.
		shadowOf(Looper.getMainLooper()).idle();
		printFragment(controller.get());
		controller.start().postCreate(null).resume().visible();
		GameTest.waitForResourceWizard();
		printFragment(controller.get());

		// GLSurfaceView keeps its renderer in the private mRenderer field, read here by
		// reflection.
		RSEngineRenderer renderer = ReflectionHelpers.getField(controller.get().getGameView(), "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1920, 1080);
		renderer.onDrawFrame(null);
	}

	private static void printFragment(MainActivity activity)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		Object fragment = fm.findFragmentByTag(GameViewFragment.FRAGMENT_TAG);
		// Prefers the game view fragment. If neither tag is found, getClass throws
		// NullPointerException and the run fails.
		mOut.println("Shows " + (fragment != null ? fragment : fm.findFragmentByTag(PrepareResourcesFragmentBase.FRAGMENT_TAG)).getClass().getSimpleName());
	}
}
