/*
 * Shows SettingsGlobal's help dialog with the respond-for help string, read through appContext,
 * which onCreate sets before this listener is attached.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

import ie.cydenor.smsloc8.R;

class GlobalRespondHelpListener implements View.OnClickListener {
	final SettingsGlobal settingsGlobal;
	GlobalRespondHelpListener(SettingsGlobal settingsGlobal) { this.settingsGlobal = settingsGlobal; }
	@Override
	public void onClick(View v) {
		settingsGlobal.showHelpDialog(settingsGlobal.appContext.getString(R.string.hlpnRespondFor));
	} // onClick
} // class GlobalRespondHelpListener
