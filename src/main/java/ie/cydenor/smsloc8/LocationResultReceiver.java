/*
 * Broadcast receiver that takes one location update from an intent and passes it to the shared
 * passive listener. It then unregisters alarm.updateReceiver and removes the single-update request
 * held by the alarm.
 */
package ie.cydenor.smsloc8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

class LocationResultReceiver extends BroadcastReceiver {
	final ReceiverPositioningAlarm alarm;

	LocationResultReceiver(ReceiverPositioningAlarm
			receiverPositioningAlarm) {
		alarm = receiverPositioningAlarm;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		context.unregisterReceiver(alarm.updateReceiver);
		
	    // The intent must carry extras, since getExtras() is used without a null check; a null
	    // location is not forwarded.
	    Location loc = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
	    if ((ReceiverPositioningAlarm.passiveListener != null) && (loc != null)) {
	        ReceiverPositioningAlarm.passiveListener.onLocationChanged(loc);
	    }
	    
	    // This runs whether or not a location arrived, so the pending request is always withdrawn.
	    ReceiverPositioningAlarm.locationManager.removeUpdates(alarm.singleUpdateIntent);
	}
	
}
