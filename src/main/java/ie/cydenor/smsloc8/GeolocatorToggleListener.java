/*
 * Checked-change listener for the geolocator switch: saves the new state, then refreshes the
 * notification, and reports only the switch being turned on to analytics.
 */
package ie.cydenor.smsloc8;

import android.widget.CompoundButton;

import com.google.analytics.tracking.android.EasyTracker;

class GeolocatorToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	GeolocatorToggleListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (buttonView.isChecked()) {
			EasyTracker.getTracker().sendEvent("ui_action", "button_press", "geolocator_ON", 0L);
		}
		// The preference is committed before updateNotification runs, so the refresh reads the new
		// state.
		activity.preferences.setGeolocatorEnabled(buttonView.isChecked());
		activity.notifier.updateNotification();
	}
}
