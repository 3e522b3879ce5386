/*
 * Copies the chosen saved response into SettingsGlobal's response field; items must be the same
 * array given to the dialog, since item is an index into it.
 */
package ie.cydenor.smsloc8.activities;

import android.content.DialogInterface;

class RespondForChoiceListener implements android.content.DialogInterface.OnClickListener {
	final SettingsGlobal settingsGlobal;
	
	RespondForChoiceListener(SettingsGlobal settingsGlobal, final String[] items) {
		this.settingsGlobal = settingsGlobal;
		this.items = items;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int item) {
		settingsGlobal.respondText.setText(items[item]);
	}
	private final String[] items;
} // class RespondForChoiceListener
