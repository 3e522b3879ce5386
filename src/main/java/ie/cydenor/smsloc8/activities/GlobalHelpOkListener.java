/*
 * Ok handler for SettingsGlobal's non-cancelable help dialog; it does nothing, and the dialog
 * closes when the button is pressed.
 */
package ie.cydenor.smsloc8.activities;

import android.content.DialogInterface;

class GlobalHelpOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsGlobal settingsGlobal;
	GlobalHelpOkListener(SettingsGlobal settingsGlobal) {
		this.settingsGlobal = settingsGlobal;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
} // class GlobalHelpOkListener
