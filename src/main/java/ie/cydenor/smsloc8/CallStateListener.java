/*
 * Watches the phone's call state and, each time it returns to idle, puts the ringer back to the
 * mode that the owning receiver kept in savedRingerMode.
 */
package ie.cydenor.smsloc8;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final TlfnoReceiver receiver;
	
	CallStateListener(TlfnoReceiver r) {
		super();
		receiver = r;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
		        // Restores the receiver's savedRingerMode; ringing and off-hook states are ignored.
		        receiver.ringer.setRingerMode(receiver.savedRingerMode);
		        break;
		default:
			break;
		} // switch
	}
}
