/*
 * Sends the user to the system location source settings whenever the SettingsGeoloc toggle
 * changes, in either direction; the checked value itself is not used here.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.widget.CompoundButton;

class LocationSourceListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsGeoloc settingsGeoloc;
	
	LocationSourceListener(SettingsGeoloc settingsGeoloc) { this.settingsGeoloc = settingsGeoloc; }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		settingsGeoloc.startActivityForResult(i, 0);      			
	} // onCheckedChanged
} // class LocationSourceListener
