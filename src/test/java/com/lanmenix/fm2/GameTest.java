/*
 * Checks the game's Android glue under Robolectric, with recording shadows in place of the
 * engine's native methods and of GLSurfaceView's pause and resume. Each test launches MainActivity
 * and waits for the worker-thread resource wizard. It then drives one path (renderer, back key,
 * sensors, focus, purchases, advertising id or alarms) and compares what the engine received. The
 * shadows' state is static, and setUp clears the call list and the back answer before each test.
 */
package com.lanmenix.fm2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.hardware.*;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.Surface;

import com.lanmenix.RSEngine.*;
import com.lanmenix.RSEngine.GooglePlay.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.*;

/**
 * NativeInterface is app code, which Robolectric does not instrument by default. Listing its
 * package lets the shadow below replace its native methods, so they run with no library loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanmenix.RSEngine", shadows = { GameTest.ShadowNativeInterface.class, GameTest.ShadowRecordingGLSurfaceView.class })
public class GameTest
{
	/**
	 * The native engine: records each call
	 */
	@Implements(NativeInterface.class)
	public static class ShadowNativeInterface
	{
		/**
		 * Holds one string per engine call, in order. Accelerometer entries have no prefix, only
		 * the time, the three values and the shake flag.
		 */
		static List<String> sCalls = new ArrayList<String>();
		/**
		 * The answer of every nativeBackPressed until it is changed.
		 */
		static boolean sBackConsumed;

		@Implementation protected static void nativeRender() { sCalls.add("render"); }
		@Implementation protected static void nativeResize(int width, int height, int scaleFactor) { sCalls.add("resize " + width + "x" + height + " " + scaleFactor); }
		@Implementation protected static void nativeOGLCreated() { sCalls.add("created"); }
		@Implementation protected static void nativeAddResourceContainer(int index, String fileName, long startOffset, long size) { sCalls.add("container " + index + " " + fileName + " " + startOffset + " " + size); }
		@Implementation protected static void nativeAccelerometerEvent(long timeMs, float x, float y, float z, boolean shakeDetected) { sCalls.add(timeMs + " " + x + " " + y + " " + z + " " + shakeDetected); }
		@Implementation protected static boolean nativeBackPressed() { return sBackConsumed; }
		@Implementation protected static void nativePurchaseFinished(String purchaseData, boolean purchased) { sCalls.add("purchase " + purchaseData + " " + purchased); }
	}

	@Implements(GLSurfaceView.class)
	public static class ShadowRecordingGLSurfaceView extends ShadowGLSurfaceView
	{
		/**
		 * The last call wins: true after onPause, false after onResume.
		 */
		static boolean sPaused;

		@Implementation protected void onPause() { sPaused = true; }
		@Implementation protected void onResume() { sPaused = false; }
	}

	/**
	 * MainActivity with a third required archive, which the apk lacks
	 */
	public static class MissingArchiveActivity extends MainActivity
	{
		@Override
		public void setupResources(GooglePlayResourceWizard rwiz) {
			// Keeps the game's own archives first, so the third, required one is the only missing
			// archive, and prepareResources throws.
			super.setupResources(rwiz);
			rwiz.AddBuiltInResourceArchive("missing.jet", false);
		}
	}

	@Before
	public void setUp()
	{
		ShadowNativeInterface.sCalls.clear();
		ShadowNativeInterface.sBackConsumed = false;
	}

	/**
	 * Waits until the wizard has finished: MainActivityBase then has logged its third layout
	 */
	static void waitForResourceWizard() throws InterruptedException
	{
		// Waits at most 500 rounds of 10 ms, about 5 s. Each round runs the main looper so that
		// callbacks posted there take effect. At the limit it returns silently, and the test's
		// asserts then fail.
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("MainActivityBase").size() < 3; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static MainActivity launch(Class<? extends MainActivity> activityClass) throws InterruptedException
	{
		// setup runs create, start, postCreate, resume and visible in one call.
		MainActivity activity = Robolectric.buildActivity(activityClass).setup().get();
		waitForResourceWizard();
		return activity;
	}

	private static RSEngineRenderer renderer(MainActivity activity)
	{
		return ReflectionHelpers.getField(activity.getGameView(), "mRenderer");
	}

	private static void assertContainer(MainActivity activity, int index, String archive) throws Exception
	{
		// The container is the archive's bytes in the apk
		String[] call = ShadowNativeInterface.sCalls.get(2 + index).split(" ");
		assertEquals("container " + index + " " + activity.getPackageResourcePath(), call[0] + " " + call[1] + " " + call[2]);
		byte[] container = new byte[Integer.parseInt(call[4])];
		try (RandomAccessFile apk = new RandomAccessFile(call[2], "r"))
		{
			apk.seek(Long.parseLong(call[3]));
			apk.readFully(container);
		}
		// The bytes at that offset in the apk must equal the asset's own bytes.
		assertArrayEquals(activity.getAssets().open(archive).readAllBytes(), container);
	}

	@Test
	public void launchHandsTheArchivesOfTheApkToTheGameView() throws Exception
	{
		MainActivity activity = launch(MainActivity.class);
		// No prepare screen means the wizard succeeded and the game view replaced it.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(PrepareResourcesFragmentBase.FRAGMENT_TAG));

		renderer(activity).onSurfaceCreated(null, null);
		// onSurfaceCreated reports "created", then an index -1 entry with a null file and zero
		// range, then one entry per archive.
		assertEquals(Arrays.asList("created", "container -1 null 0 0"), ShadowNativeInterface.sCalls.subList(0, 2));
		assertContainer(activity, 0, "res.jet");
		assertContainer(activity, 1, "resources.jet");
		// The four entries are "created", the -1 entry and the two archives, and nothing else.
		assertEquals(4, ShadowNativeInterface.sCalls.size());
	}

	@Test
	public void missingArchiveKeepsThePrepareScreen() throws Exception
	{
		MainActivity activity = launch(MissingArchiveActivity.class);
		// A failed wizard leaves the prepare screen up and never builds the game view.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PrepareResourcesFragmentBase.FRAGMENT_TAG));
		assertNull(activity.getGameView());
	}

	@Test
	public void backKeyLeavesOnlyWhenPressedTwiceWithinOneAndAHalfSeconds() throws Exception
	{
		MainActivity activity = launch(MainActivity.class);
		// A key the engine consumes brings neither a toast nor an exit.
		ShadowNativeInterface.sBackConsumed = true;
		activity.onBackPressed();
		assertEquals(0, ShadowToast.shownToastCount());

		ShadowNativeInterface.sBackConsumed = false;
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.string_back_pressed_again), ShadowToast.getTextOfLatestToast());
		// 1600 ms is past the 1.5 s window, so the next press counts as a first press again and
		// shows a second toast.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1600));
		activity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());

		// This press comes 1400 ms after the last toast, within the window, so the activity
		// finishes.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1400));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private static SensorManager startAccelerometer(MainActivity activity)
	{
		SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor finds only sensors added to the shadow manager, so the accelerometer is
		// added before starting.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		assertTrue(activity.accelerometerStart(20));
		return sensorManager;
	}

	private static void sendAccelerometerEvent(SensorManager sensorManager, long timestampMs, float x)
	{
		float g = SensorManager.GRAVITY_EARTH;
		// Values are given in g and sent in m/s², with z at -1 g. Timestamps in ms become the
		// nanoseconds that the event carries.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x * g, 0.25f * g, -g }).setTimestamp(timestampMs * 1000000).build());
	}

	@Test
	public void accelerometerEventsReachTheEngineWithShakes() throws Exception
	{
		MainActivity activity = launch(MainActivity.class);
		SensorManager sensorManager = startAccelerometer(activity);

		sendAccelerometerEvent(sensorManager, 1000, 0.5f);
		sendAccelerometerEvent(sensorManager, 2000, 3);
		sendAccelerometerEvent(sensorManager, 2400, 3);
		// All three axes reach the engine negated, in g. 1000 ms: sqrt(0.25 + 0.0625 + 1) ≈ 1.15
		// g, no shake. 2000 ms: about 3.17 g and far past the slop time, a shake. 2400 ms: only
		// 400 ms later, no shake.
		assertEquals(Arrays.asList("1000 -0.5 -0.25 1.0 false", "2000 -3.0 -0.25 1.0 true", "2400 -3.0 -0.25 1.0 false"), ShadowNativeInterface.sCalls);

		activity.accelerometerStop();
		// Stopping unregisters the activity itself as the listener.
		assertFalse(shadowOf(sensorManager).hasListener(activity));
	}

	@Test
	@Config(qualifiers = "land")
	public void accelerometerSwapsXAndYOnANaturallyLandscapeDevice() throws Exception
	{
		// Landscape resources at rotation 0 make the device count as naturally landscape, so x and
		// y reach the engine swapped: -0.25 and -0.5.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		sendAccelerometerEvent(startAccelerometer(launch(MainActivity.class)), 1000, 0.5f);
		assertEquals(Arrays.asList("1000 -0.25 -0.5 1.0 false"), ShadowNativeInterface.sCalls);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void renderingGivesTheEngineTheSizeInScaledUnits() throws Exception
	{
		RSEngineRenderer renderer = renderer(launch(MainActivity.class));
		renderer.onSurfaceChanged(null, 1920, 1080);
		renderer.onDrawFrame(null);
		// xhdpi is density 2, so the scale is 2 and 1920x1080 reaches the engine as 960x540. No
		// "created" appears, because onSurfaceCreated is not called here.
		assertEquals(Arrays.asList("resize 960x540 2", "render"), ShadowNativeInterface.sCalls);
	}

	@Test
	public void windowFocusPausesTheGameView() throws Exception
	{
		MainActivity activity = launch(MainActivity.class);
		activity.onWindowFocusChanged(false);
		assertFalse(activity.isWindowActive());
		assertTrue(ShadowRecordingGLSurfaceView.sPaused);

		activity.onWindowFocusChanged(true);
		assertTrue(activity.isWindowActive());
		assertFalse(ShadowRecordingGLSurfaceView.sPaused);
	}

	@Test
	public void purchaseResultStaysUnpaidWithThePlaceholderKey() throws Exception
	{
		MainActivity activity = launch(MainActivity.class);
		// The signature does not verify with the app's key, so verification must fail.
		Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "{}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
		Intent purchaseFlow = new Intent("com.android.vending.billing.PURCHASE");

		activity.startActivityForResult(purchaseFlow, 1);
		shadowOf(activity).receiveResult(purchaseFlow, Activity.RESULT_OK, result);
		// Request code 1 is not the purchase code, so the handler declines and the engine hears
		// nothing.
		assertEquals(0, ShadowNativeInterface.sCalls.size());

		activity.startActivityForResult(purchaseFlow, GooglePlayInAppPurchase.PURCHASE_REQUEST_CODE);
		shadowOf(activity).receiveResult(purchaseFlow, Activity.RESULT_OK, result);
		// With the purchase code the engine is told, and since verification fails, purchased is
		// false.
		assertEquals(Arrays.asList("purchase {} false"), ShadowNativeInterface.sCalls);
	}

	@Test
	public void advertisingIdStaysTheSame() throws Exception
	{
		MainActivity activity = launch(MainActivity.class);
		// getAdvertisingIdInfo keeps the id in the app's SharedPreferences, so a second lookup
		// returns the same one.
		String advertisingId = activity.getAdvertisingId();
		assertNotNull(advertisingId);
		assertEquals(advertisingId, activity.getAdvertisingId());
		assertFalse(activity.getAdvertisingTrackingLimited());
	}

	@Test
	public void notificationAlarmPostsTheNotificationThatOpensMainActivity()
	{
		Application application = RuntimeEnvironment.getApplication();
		new GameNotificationAlarmReceiver().onReceive(application, new Intent()
				.putExtra(RSEngineNotificationAlarmReceiver.EXTRA_NOTIFICATION_ID, 7)
				.putExtra(RSEngineNotificationAlarmReceiver.EXTRA_NOTIFICATION_TEXT, "Your team is ready"));

		Notification notification = shadowOf((NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		// The title comes from the application label.
		assertEquals("fm2", shadowOf(notification).getContentTitle());
		assertEquals("Your team is ready", shadowOf(notification).getContentText());
		// The pending intent targets the activity that GameNotificationAlarmReceiver names.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void downloaderAlarmStartsTheDownloaderService()
	{
		Application application = RuntimeEnvironment.getApplication();
		new GameDownloaderAlarmReceiver().onReceive(application, new Intent());
		// startDownloadServiceIfRequired as shown always starts the given service.
		assertEquals(GameDownloaderServiceImpl.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
	}
}
