/*
 * Ok handler for a SettingsGeoloc dialog that does nothing itself; the AlertDialog closes when its
 * button is pressed.
 */
package ie.cydenor.smsloc8.activities;

import android.content.DialogInterface;

class GeolocDialogOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsGeoloc settingsGeoloc;
	GeolocDialogOkListener(SettingsGeoloc settingsGeoloc) { this.settingsGeoloc = settingsGeoloc; }
	@Override
	public void onClick(DialogInterface dialog, int id) {
	} // onClick
} // class GeolocDialogOkListener
