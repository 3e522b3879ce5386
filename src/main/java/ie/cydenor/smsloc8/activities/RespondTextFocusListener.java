/*
 * Called for focus gained and lost alike; only gaining focus acts, calling showDropDown on
 * SettingsGlobal's respondText, while losing it calls nothing.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

/**
 * Offers the saved responses when the response field gains focus
 */
class RespondTextFocusListener implements View.OnFocusChangeListener {
	final SettingsGlobal settingsGlobal;

	RespondTextFocusListener(SettingsGlobal settingsGlobal) { this.settingsGlobal = settingsGlobal; }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			settingsGlobal.respondText.showDropDown();
		}
	} // onFocusChange
} // class RespondTextFocusListener
