/*
 * Finds a location in two stages for every registered LocationCallback. onReceive stores the
 * application context, the location manager and itself in static fields, restarts the timeout and
 * starts GPS updates into the shared passiveListener. handleLocation ends the GPS request and the
 * timer, then passes the result on; requestLocation is the network fallback, answered through the
 * current receiver's updateReceiver. Both static methods need onReceive to have run first, since
 * they use its statics.
 */
package ie.cydenor.smsloc8;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the GEOLOCATE broadcast: asks the GPS provider for a fix within the GPS fix time of the
 * settings, then falls back to a single update from the network provider. The location found, or
 * null when there is none, goes to every listener added.
 */
public class ReceiverPositioningAlarm extends BroadcastReceiver {
	static final String ACTION_SINGLE_UPDATE = "ie.cydenor.smsloc8.intent.action.SINGLE_UPDATE";

	static Context appContext;
	static LocationManager locationManager;
	static GpsLocationListener passiveListener = new GpsLocationListener();
	private static final List<LocationCallback> listeners = new ArrayList<LocationCallback>();
	private static LocationTimeoutTimer timer;
	private static ReceiverPositioningAlarm current;

	LocationResultReceiver updateReceiver = new LocationResultReceiver(this);
	PendingIntent singleUpdateIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context.getApplicationContext();
		locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		current = this;

		// A timer left from an earlier broadcast is cancelled so it cannot end the new attempt
		// early.
		cancelTimer();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, passiveListener);
		// The fix time is in minutes: a setting of 2 gives 2 × 60 × 1000 = 120000 ms, ticking
		// every second.
		timer = new LocationTimeoutTimer(new AppPreferences(appContext).getGpsFixTime() * 60 * 1000L, 1000);
		timer.start();
	}

	static void addListener(LocationCallback listener) {
		listeners.add(listener);
	}

	static void removeListener(LocationCallback listener) {
		listeners.remove(listener);
	}

	/** Stops the GPS updates and hands the location, which may be null, to each listener. */
	static void handleLocation(Location loc) {
		cancelTimer();
		// passiveListener is one static instance, so this ends the GPS request whichever broadcast
		// started it.
		locationManager.removeUpdates(passiveListener);
		// Iterates a copy so a listener may remove itself inside onLocationFound without breaking
		// the loop.
		for (LocationCallback listener : new ArrayList<LocationCallback>(listeners)) {
			listener.onLocationFound(loc);
		}
	}

	static void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Asks the network provider for a single update; -1 when it is not enabled. */
	static int requestLocation() {
		// Returning -1 tells the caller no request was made, so no network update will follow.
		if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return -1;
		}
		// The update comes back as the ACTION_SINGLE_UPDATE broadcast, caught by updateReceiver
		// registered on the application context.
		current.singleUpdateIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_SINGLE_UPDATE), 0);
		appContext.registerReceiver(current.updateReceiver, new IntentFilter(ACTION_SINGLE_UPDATE));
		locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, current.singleUpdateIntent);
		return 0;
	}
}
