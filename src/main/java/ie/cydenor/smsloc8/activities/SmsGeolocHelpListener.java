/*
 * Shows SettingsSMS's help dialog with the minimum geoloc interval help text, read through the
 * screen's appContext, which onCreate sets.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

import ie.cydenor.smsloc8.R;

class SmsGeolocHelpListener implements View.OnClickListener {
	final SettingsSMS settingsSms;
	SmsGeolocHelpListener(SettingsSMS settingsSMS) {
		this.settingsSms = settingsSMS;
	}
	
	@Override
	public void onClick(View v) {
		settingsSms.showHelpDialog(settingsSms.appContext.getString(R.string.hlpnMinTimeInBetweenGeoloc));
	} // onClick
} // class SmsGeolocHelpListener
