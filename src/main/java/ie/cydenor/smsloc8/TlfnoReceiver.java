package ie.cydenor.smsloc8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import ie.cydenor.smsloc8.support.CallerLog;
import ie.cydenor.smsloc8.support.RingerController;

/**
 * BroadcastReceiver that reacts to incoming calls by sending
 * an SMS auto-response to the caller.
 *    
 * Checks include:
 * 
 * - Is the auto-responder active?
 * - Is the caller a known contact outside the blacklist group?
 * - Has the current caller been sent an SMS within
 *         the last 15 minutes?
 */
public class TlfnoReceiver extends BroadcastReceiver {
	/**
	 * Read again on every ringing call, so an edited response text applies from the next call on.
	 */
	public String responseText = "";
	/**
	 * Static so the value outlives each receiver instance; updated after every phone-state
	 * broadcast that has extras, even when the state is null.
	 */
	private static String lastCallState = null;
	RingerController ringer = new RingerController();
	TelephonyManager telephonyManager;
	int savedRingerMode = 0;
	PhoneStateListener phoneListener = new CallStateListener(this);
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
	    if (extras != null &&
	    	intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {	    	
	        
	    	String state = intent.hasExtra(TelephonyManager.EXTRA_STATE) ? intent
					.getStringExtra(TelephonyManager.EXTRA_STATE) : null;
			
			// Evaluate conditions if there's an incoming call
			if (state != null){
				String callerPhoneNumber;
				
				if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
					callerPhoneNumber = extras.getString("incoming_number");
					AppPreferences p = new AppPreferences(context);
					CallerLog cl = new CallerLog(context);
					boolean responderActive = p.isAutoResponseActive();
						
					responseText = p.getResponseText();
					boolean includeLocation = p.isLocationIncluded();
					
					if (responderActive) {
						// Switch the ringer to the responder's audio mode
						int ringerMode = p.getAudioResponder();
						ringer.setContext(context);					
						// The ringer mode in effect before the switch is kept in savedRingerMode.
						savedRingerMode = ringer.getRingerMode();
						ringer.setRingerMode(ringerMode);
						
						telephonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						// Registered only while the responder is active; later call-state changes
						// go to CallStateListener.
						telephonyManager.listen(phoneListener,
								PhoneStateListener.LISTEN_CALL_STATE);
					}
					
					if (isAllowed(callerPhoneNumber) && responderActive) {
						SmsSender smsSender = new SmsSender(context, false);
						// lookupContact must run before isInGroup and isContactFound, which only
						// return what this call sets.
						smsSender.lookupContact(callerPhoneNumber);
						if (!smsSender.isInGroup()) {
							Toast.makeText(context, "Incoming call from "+callerPhoneNumber+"...", Toast.LENGTH_SHORT).show();
							// The 15 here must match the 15 minutes quoted in the else toast
							// below.
							if (!cl.isRecentCaller(callerPhoneNumber, 15) ) {
								Toast.makeText(context, "SMS Autoresponder taking over...", Toast.LENGTH_SHORT).show();
								
								// Numbers not found among contacts get no SMS, although both
								// toasts above have already been shown.
								if (smsSender.isContactFound()) {
									if (includeLocation) {
										smsSender.sendGeolocation(callerPhoneNumber, responseText);
									}
									else {
										smsSender.sendAutoResponse(callerPhoneNumber, responseText);
									}
								}
							}
							else {
								Toast.makeText(context, "SMS not sent. Number called less than 15 mins ago.", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
			lastCallState = state;
		    
		}
	}
	
	/** Currently every number is allowed.
	 */
	private boolean isAllowed(String phoneNumber){
		return true;
	}
}
