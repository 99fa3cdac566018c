package com.lanmenix.RSEngine;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Base activity for the game. One content container switches between the prepare-resources
 * fragment and the game view fragment. A hidden child container holds the resource wizard
 * fragment. Subclasses supply the platform services.
 */
public abstract class MainActivityBase extends FragmentActivity 
                                       implements IKeyboardControlClient,
                                                  SensorEventListener,
                                                  ResourceWizardBase.IResourceWizardListener
{
	private static String TAG = MainActivityBase.class.getSimpleName();

	/**
	 * Both ids are static, so every instance of the activity in the process uses the same
	 * container ids.
	 */
	private static int CONTENT_FRAGMENT_CONTAINER_ID	  = RSEngineUtilities.generateViewId();
	private static int PERSISTENT_FRAGMENT_CONTAINER_ID   = RSEngineUtilities.generateViewId(); 
	
	/**
	 * Back must be pressed again within this many milliseconds to leave the activity.
	 */
	private static long retDelay=1500;//ms
	Toast currentToast;
	long backPressedMillis=0;

	/**
	 *  Accelerometer data
	 */
	private SensorManager 	mSensorManager;
	private Sensor 			mAccelerometer;
	private ShakeDetector 	mShakeDetector;
	/**
	 * Static and written by detectNaturalOrientation in onCreate. onSensorChanged reads it to
	 * decide whether the x and y axes are swapped.
	 */
	private static boolean 	mNaturalOrientationPortrait=true;
	
	/**
	 * Updated in onWindowFocusChanged and read by isWindowActive.
	 */
	private boolean			isFocused				=true;

	protected enum ENUM_STRING_IDS {
		STRING_BACK_PRESSED_AGAIN,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

	    // Add fragment container to content
		RelativeLayout content = new RelativeLayout(this);
		content.setId(CONTENT_FRAGMENT_CONTAINER_ID);

		// Hidden container hosting the persistent resource wizard fragment
		RelativeLayout persistentLayout = new RelativeLayout(this);
		persistentLayout.setId(PERSISTENT_FRAGMENT_CONTAINER_ID);
		persistentLayout.setVisibility(View.GONE);
		content.addView(persistentLayout);

		setContentView(content);

		// Prepare resource wizard
		if ( savedInstanceState == null )
		{
			// Only in 'Create' state
			ResourceWizardBase rwiz = createResourceWizard(this);
			final FragmentManager fm = getSupportFragmentManager();

			// Add fragment directly to persistence layer
			FragmentTransaction t 	 = fm.beginTransaction();

	    	t.replace(PERSISTENT_FRAGMENT_CONTAINER_ID, rwiz, ResourceWizardBase.FRAGMENT_TAG);
	    	
	    	t.disallowAddToBackStack(); 
			t.commit();
			
		}
		
		// After a restore the content fragment is restored too, so the prepare layout is only set
		// on a fresh create.
		if ( savedInstanceState == null )
		{
			// Set prepare resource layer
			setPrepareResourcesLayout();
		}

		
		// Init scheduled notifications
		NativeInterface.scheduledNotificationsInit(getGameNotificationAlarmReceiverClass());

		// Create and init in-app purchases
		IInAppPurchase iab = createInAppPurchases(this);
		// Subclasses may return null to skip in-app purchases.
		if ( iab != null )
		{
			NativeInterface.initInAppPurchases(iab);
		}
		
		// Set keyboard provider
        NativeInterface.setKeyboardProvider(this);
        
		// Create and init game center
        IGameCenter gc = createGameCenter(this);
		// A null game center, as MainActivity returns, skips registering a provider.
		if ( gc != null )
		{
			NativeInterface.setGameCenterProvider(gc); 
		}
        
        // Now detect natural orientation of this device
        detectNaturalOrientation();

		// Initialize back pressed
		backPressedMillis	=0;
	}
	
	/**
	 *  Creates the platform compatible subclass instance of game center (e.g. google play, ...)
	 * @param mainActivity	: the main activity
	 * @return an instance of a game center subclass
	 */
	abstract public IGameCenter createGameCenter(Activity mainActivity);

	/**
	 * @brief Returns the advertising id
	 */
	public abstract String getAdvertisingId();

	/**
	 * @brief Returns if advertising tracking is limited
	 */
	public abstract boolean getAdvertisingTrackingLimited();
	
	/**
	 * @brief Creates the platform compatible subclass instance of in-app purchases (e.g. google play, ...)
	 */
	abstract public IInAppPurchase createInAppPurchases(Activity mainActivity);

	/**
	 * @brief Returns the alarm receiver class, must override class RSEngineNotificationAlarmReceiver
	 */
	abstract public Class<?> getGameNotificationAlarmReceiverClass();

	/**
	 *  Creates the resources wizard, receives updates if started and finished
	 */
	abstract public ResourceWizardBase createResourceWizard(Activity mainActivity);
	
	/**
	 *  Creates a platform specific prepare resources fragment
	 */
	abstract public PrepareResourcesFragmentBase createPrepareResourcesFragment();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    setIntent(intent);
	}

	/**
	 * @brief Handles the back key. If the native side does not consume it, the activity
	 * is left only when back is pressed twice within retDelay ms; otherwise a hint toast is shown.
	 */
	@Override
	public void onBackPressed() {
		// if returns false, propagate
    	if ( !NativeInterface.onBackPressed(this) )
    	{	    	
	    	// Example: the first press at 10000 ms stores the time and shows the hint. A press at
	    	// 11200 ms gives dt=1200 < 1500, so the activity goes back. A press at 11600 ms counts
	    	// as a new first press.
	    	long now=System.currentTimeMillis();
	
	    	if (backPressedMillis>0)
	    	{
	    		final long dt=now-backPressedMillis;
	    		// dt>0 ignores a clock that moved backwards.
	    		if (dt>0 && dt<retDelay)
	    		{
	    			super.onBackPressed();
	     			try
	    			{
	    				// currentToast is always set together with backPressedMillis, so it exists
	    				// here. It is cancelled so the hint does not outlive the activity.
	    				currentToast.cancel();
	    			} catch (Exception e) {}
	    			return;
	    		}
	    	}
	    	backPressedMillis=now;
	    	currentToast=Toast.makeText(this, getLocalizedStatusString(ENUM_STRING_IDS.STRING_BACK_PRESSED_AGAIN), Toast.LENGTH_SHORT);
	    	currentToast.show();
    	}
	}

	/**
	 * @brief Checks if the activity window is currently active, i.e. the screen is on,
	 * not locked and the window has focus
	 * @return true: window active, false: window is inactive
	 */
	public boolean isWindowActive()
	{
		// All three conditions must hold; any one of them clears the flag.
		boolean windowActive=true;
		
	    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (!powerManager.isScreenOn())
		{
			windowActive=false;
		}

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if( keyguardManager.inKeyguardRestrictedInputMode() )
		{
			// screen is locked
			windowActive=false;
		}
		
		if (!isFocused)
		{
			windowActive=false;
		}
	
		return windowActive; 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// Stored before anything else so that isWindowActive reflects the new focus state.
		isFocused=hasFocus;
		super.onWindowFocusChanged(hasFocus);
		
		// Inform game view fragment as well
		try
		{
			final FragmentManager fm = getSupportFragmentManager();
			GameViewFragment fragment = (GameViewFragment)fm.findFragmentByTag(GameViewFragment.FRAGMENT_TAG);
			fragment.onWindowFocusChanged(hasFocus);
		}
		catch (Exception e)
		{
			// nothing to do
		}
	}

	/**
	 * @brief Sets the fragment containing the game for this view.
	 */
	public void setGameLayout(ResourceContainerInfo[] resourceContainerInfoArray)
	{
    	Log.i(TAG, "SET OPENGL VIEW");
	    
		// Check if fragment exists
	    final FragmentManager fm = getSupportFragmentManager();
		GameViewFragment fragment = (GameViewFragment)fm.findFragmentByTag(GameViewFragment.FRAGMENT_TAG);
		// Only one game view fragment is created. Later calls keep the existing one and ignore the
		// new array.
		if (fragment == null)
		{
			GameViewFragment newFragment = new GameViewFragment();
	
			newFragment.setResourceContainerInfoArray(resourceContainerInfoArray);
			
			// Replace content with the new game view fragment
	    	FragmentTransaction t 	 = fm.beginTransaction();
	    	t.replace(CONTENT_FRAGMENT_CONTAINER_ID, newFragment, GameViewFragment.FRAGMENT_TAG);
	    	// commit throws IllegalStateException once the activity state has been saved. The
	    	// switch is then dropped and only logged.
	    	try
	    	{
	    		t.commit();
	    	} catch (IllegalStateException e)
	    	{
	    		Log.w(TAG,"setGameLayout for lost activity");
	    	}
		}
		
	}

	/**
	 * @brief Sets the prepare resources layout
	 */
	public void setPrepareResourcesLayout()
	{
    	Log.i(TAG, "SET PREPARE RESOURCES VIEW");
    	
	    // Check if fragment exists
	    final FragmentManager fm = getSupportFragmentManager();
	    PrepareResourcesFragmentBase fragment = (PrepareResourcesFragmentBase)fm.findFragmentByTag(PrepareResourcesFragmentBase.FRAGMENT_TAG);
		// An existing prepare fragment is kept, so repeated calls from the wizard callbacks do not
		// stack fragments.
		if (fragment == null)
		{
			fragment = createPrepareResourcesFragment();
			
			// Create new fragment
	    	FragmentTransaction t 	 = fm.beginTransaction();
	    	t.replace(CONTENT_FRAGMENT_CONTAINER_ID, fragment, PrepareResourcesFragmentBase.FRAGMENT_TAG);
	    	try
	    	{
	    		t.commit();
	    	} catch (IllegalStateException e)
	    	{
	    		Log.w(TAG,"setPrepareResourcesLayout for lost activity");
	    	}
		}

		
	}
	
	/**
	 * @brief Returns the game view, or null if it is not available
	 */
	@Override
	public View getGameView()
	{
		View view = null;
		
		try
		{
			// Any failure, such as a missing layout or no child view, yields null.
			view = RSEngineMainActivityHelper.findGameViewLayout(this).getChildAt(0);
		}
		catch (Exception e)
		{}
		
		return view;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		NativeInterface.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnResourceWizardStarted() {		
		// Wizard callbacks hand the layout switch to the UI thread, where fragment transactions
		// run.
		runOnUiThread(new Runnable() {

			@Override
	      	public void run()
			{
				setPrepareResourcesLayout();
			}
		});
	}

	@Override
	public void OnResourceWizardFinished(final boolean resourcesPrepared, final ResourceContainerInfo[] resourceContainerInfoArray) {
		// When preparation fails, the prepare-resources screen is shown again instead of the game.
		if ( resourcesPrepared )
		{
			runOnUiThread(new Runnable() {

				@Override
		      	public void run()
				{
					setGameLayout(resourceContainerInfoArray);
				}
			});
		}
		else
		{
			runOnUiThread(new Runnable() {

				@Override
		      	public void run()
				{
					setPrepareResourcesLayout();
				}
			});
		}
	}

	/**
	 * @brief	Tries to start the accelerometer
	 */
	public boolean accelerometerStart(int UpdateIntervalMs)
	{
		boolean bRegistered=false;
		
		if (mSensorManager==null)
        {
    		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
		
		// The sensor manager and accelerometer are looked up once and reused by later starts.
		if (mSensorManager!=null && mAccelerometer==null)
        {
        	// Use accelerometer sensor
        	mAccelerometer 	= mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

		try
		{
        	// Hook shake detector
    		mShakeDetector = new ShakeDetector();
    		// registerListener takes the period in microseconds, so 20 ms becomes 20000. Without
    		// an accelerometer the call returns false or throws, and either way false is returned.
    		bRegistered 	= mSensorManager.registerListener(this, mAccelerometer, UpdateIntervalMs*1000);
		}
		catch (Exception e)
		{
			// Some devices have no accelerometer
			Log.w(TAG, "mSensorManager.registerListener exception. No accelerometer?!");
		}
		
		return bRegistered;
	}
	
	/**
	 * @brief	Stop the accelerometer
	 */
	public void accelerometerStop()
	{
		// If accelerometerStart never ran, mSensorManager is null; the exception is caught and
		// logged.
		try
		{
			// Unregister accelerometer listener
			mSensorManager.unregisterListener(this, mAccelerometer);
		}
		catch (Exception e)
		{
			// Some devices have no accelerometer
			Log.w(TAG, "mSensorManager.unregisterListener exception. No accelerometer?!");
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// mShakeDetector is created before the listener is registered, so it exists when events
		// arrive.
		final boolean shakeDetected = mShakeDetector.onSensorChanged(event); // Pass the event along
	    
	    // Values are negated and divided by standard gravity, so a device at rest reads about 1.0
	    // on the vertical axis. The timestamp goes from nanoseconds to milliseconds.
	    final float fGravity=SensorManager.GRAVITY_EARTH;

	    // Fire sensor changed event
	    if (mNaturalOrientationPortrait)
	    {
	    	NativeInterface.nativeAccelerometerEvent(event.timestamp/1000000,
	    							   				-event.values[0]/fGravity,
	    							   				-event.values[1]/fGravity,
	    							   				-event.values[2]/fGravity,
	    							   				shakeDetected);
	    }
	    else
	    {
	    	// On devices whose natural orientation is landscape, x and y are swapped before being
	    	// passed on.
	    	NativeInterface.nativeAccelerometerEvent(event.timestamp/1000000,
	    							   				-event.values[1]/fGravity,
	    							   				-event.values[0]/fGravity,
	    							   				-event.values[2]/fGravity,
	    							   				shakeDetected);
	    }
	}

	
	/**
	 * @brief	Detects the natural orientation of the device and sets mNaturalOrientationPortrait accordingly
	 */
	private void detectNaturalOrientation()
	{
		// Portrait at 90 or 270 degrees, or landscape at 0 or 180 degrees, means the rotation-0
		// orientation is landscape.
		final int orientation = getResources().getConfiguration().orientation;
		final Display display=((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    int rotation = display.getRotation();

	    mNaturalOrientationPortrait=true;

	    if (orientation == Configuration.ORIENTATION_PORTRAIT &&
	        (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) 
	    {
	    	mNaturalOrientationPortrait=false;
	    }
	    
	    if (orientation == Configuration.ORIENTATION_LANDSCAPE &&
    	    (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) 
	    {
	    	mNaturalOrientationPortrait=false;
	    }
	}
	
	/**
	 * Returns the localized string for the given ENUM_STRING_ID
	 */
	protected String getLocalizedStatusString(final ENUM_STRING_IDS idStatusText)
	{
		// Returned for any id without a case below.
		String statusText="??";

		switch (idStatusText)
		{
		case STRING_BACK_PRESSED_AGAIN:
			statusText=getString(R.string.string_back_pressed_again);
			break;
		}

		return statusText;
	}
}
