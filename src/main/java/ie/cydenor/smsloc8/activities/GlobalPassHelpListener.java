/*
 * Shows SettingsGlobal's help dialog with the passphrase help string; appContext must already be
 * set, which onCreate does before listeners are attached.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

import ie.cydenor.smsloc8.R;

class GlobalPassHelpListener implements View.OnClickListener {
	final SettingsGlobal settingsGlobal;
	GlobalPassHelpListener(SettingsGlobal settingsGlobal) { this.settingsGlobal = settingsGlobal; }
	@Override
	public void onClick(View v) {
		settingsGlobal.showHelpDialog(settingsGlobal.appContext.getString(R.string.hlpnGeolocatorPass));
	} // onClick
} // class GlobalPassHelpListener
