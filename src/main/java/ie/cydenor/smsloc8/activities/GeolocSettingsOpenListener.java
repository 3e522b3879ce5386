/*
 * Opens the geolocation settings screen from SettingsActivity on every tap with request code 0;
 * unlike the audio, blacklist and SMS openers, it checks no licence state.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.view.View;

class GeolocSettingsOpenListener implements View.OnClickListener {
	final SettingsActivity settingsActivity;
	GeolocSettingsOpenListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(settingsActivity.appContext,
				SettingsGeoloc.class);
		settingsActivity.startActivityForResult(intent, 0);
	} // onClick
} // class GeolocSettingsOpenListener
