/*
 * Location listener that stores the latest GPS fix with its time and passes it to
 * ReceiverPositioningAlarm.handleLocation, showing toasts along the way. Status callbacks set
 * fixAcquired, either directly or by checking that the last fix is recent. Both callbacks use the
 * static ReceiverPositioningAlarm.appContext for their toasts.
 */
package ie.cydenor.smsloc8;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Listens for GPS locations and status changes and
 * reports them with toasts.
 */
class GpsLocationListener implements LocationListener {
	boolean fixAcquired = false;
	private Location lastLocation;
	/**
	 * The freshness window, in ms, within which the last fix still counts as acquired.
	 */
	private int maxFixAgeMs = 3000;
	private long lastFixTime = 0;

	
	@Override
	public void onLocationChanged(Location loc) {
		try {
			Toast.makeText(ReceiverPositioningAlarm.appContext, "new GPS location", Toast.LENGTH_SHORT).show();
			// The elapsedRealtime clock is used because, unlike wall-clock time, it does not jump
			// when the user changes the time.
			lastFixTime = SystemClock.elapsedRealtime();
			lastLocation = loc;
			// The call is inside the try, so an exception from the toast or from handleLocation
			// does not reach the location framework.
			ReceiverPositioningAlarm.handleLocation(loc);
		}
		catch (Exception e) {
		}
		
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		try {
			String statusString = "";
			
			switch (status) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				fixAcquired = true;
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				statusString = "GPS_EVENT_STARTED";
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				statusString = "GPS_EVENT_STOPPED";
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// The fix counts only if the last location
				// arrived less than maxFixAgeMs ago.
				if (lastLocation != null) {
					// Example: a fix received 2,500 ms ago gives 2500 < 3000, which is true; at
					// 3,000 ms or more it becomes false. Before the first location arrives, the
					// previous value is kept.
					fixAcquired = (SystemClock.elapsedRealtime() - lastFixTime) < maxFixAgeMs;
				}
				
                if (fixAcquired) {
                	statusString = "Quick Fix based on S4";
                }
                
				break;
			default:
				statusString = String.valueOf(status);
			}
			Toast.makeText(ReceiverPositioningAlarm.appContext, "Status: "+statusString, Toast.LENGTH_SHORT).show();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
