/*
 * Checked-change listener for the SMS auto-responder switch. It saves the on/off state, which also
 * resets the respond-until deadline, and only then refreshes the notification and the location
 * icon and starts the activity's timer.
 */
package ie.cydenor.smsloc8;

import android.widget.CompoundButton;

import com.google.analytics.tracking.android.EasyTracker;

class SmsResponderToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	SmsResponderToggleListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (buttonView.isChecked()) {
			EasyTracker.getTracker().sendEvent("ui_action", "button_press", "sms_autoresponder_ON", 0L);
		}
		// setAutoResponse must commit first, since the calls after it read the preferences it just
		// wrote.
		activity.preferences.setAutoResponse(buttonView.isChecked());
		activity.notifier.updateNotification();
		activity.updateGeolocIcon(activity.preferences.isLocationIncluded());
		activity.startTimer();
	}
}
