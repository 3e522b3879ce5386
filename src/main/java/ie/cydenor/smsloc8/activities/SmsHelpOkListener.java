/*
 * Ok handler for SettingsSMS help dialogs; it does nothing, since the dialog closes when the
 * button is pressed.
 */
package ie.cydenor.smsloc8.activities;

import android.content.DialogInterface;

class SmsHelpOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsSMS settingsSms;
	
	SmsHelpOkListener(SettingsSMS settingsSMS) {
		this.settingsSms = settingsSMS;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
	} // onClick
} // class SmsHelpOkListener
