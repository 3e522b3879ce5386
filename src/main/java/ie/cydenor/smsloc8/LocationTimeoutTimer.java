/*
 * Countdown that, when it expires, cancels the alarm's timer and asks for a location again; if
 * that request returns -1, handleLocation is called with null.
 */
package ie.cydenor.smsloc8;

import android.os.CountDownTimer;

class LocationTimeoutTimer extends CountDownTimer {
	LocationTimeoutTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		ReceiverPositioningAlarm.cancelTimer();

		if (ReceiverPositioningAlarm.requestLocation() == -1) {
			ReceiverPositioningAlarm.handleLocation(null);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Nothing to do.
	}
}
