/*
 * Shows the GPS fix time help string through SettingsGeoloc.showHelp, reading the text via that
 * screen's appContext at tap time.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

import ie.cydenor.smsloc8.R;

class GpsFixHelpListener implements View.OnClickListener {
	final SettingsGeoloc settingsGeoloc;
	
	GpsFixHelpListener(SettingsGeoloc settingsGeoloc) { this.settingsGeoloc = settingsGeoloc; }
	
	@Override
	public void onClick(View v) {
		settingsGeoloc.showHelp(settingsGeoloc.appContext.getString(R.string.hlpGPSFixTime));
	} // onClick
} // class GpsFixHelpListener
