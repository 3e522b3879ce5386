/*
 * Sends SMS replies, either plain auto-responses with an optional signature or geolocation
 * requests handed to the positioning alarm. It can also record each sent message in the SMS
 * content provider. Before sending, lookupContact finds the caller in the phonebook and checks
 * membership in a blacklist contact group; isContactFound and isInGroup report the result of the
 * latest lookup. The constructor flag chooses which outgoing-log preference applies to sends.
 */
package ie.cydenor.smsloc8;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Support class that handles the details of sending SMS
 * messages, both geolocations and autoresponses.
 * The constructor flag selects which logging preference
 * applies to sent messages.
 * It can also query the current system phonebook, as well
 * as blacklist some users by matching
 * a given number against contacts in a particular system
 * phonebook group.
 */
public class SmsSender {
	/**
	 * Static, so every instance shares it; each constructor call overwrites it from the
	 * preferences.
	 */
	static String signature = "(via SMS Loc8)";
	private static int maxBodyLength = 160 - signature.length(); // Incl. signature
	public String lastRecipient = "";
	public String lastMessage = "";
	/**
	 * Created with no context; the constructor calls setContext before any preference is read.
	 */
	AppPreferences prefs = new AppPreferences();
	Context context;
	private boolean isGeolocation = false;
	private boolean contactFound = false;
	private boolean inGroup = false;

	
	public SmsSender(Context mainContext, boolean isForGeolocation) {
		context = mainContext;
		prefs.setContext(context);
		isGeolocation = isForGeolocation;
		// The stored signature gets a leading space so it can be appended directly after the
		// message body.
		if (prefs.isSmsSignatureIncluded()) {
			signature = " " + prefs.getSmsSignature();
			maxBodyLength = 160 - signature.length();
		} else {
			signature = "";
			maxBodyLength = 160;
		}
	}
	
	
	/**
	 * Writes the message as one row of the SMS content provider with the current time and read and
	 * seen set to 0. The full text is stored even when it was sent in several parts.
	 */
	private static void insertSmsRecord(
				  ContentResolver resolver, 
	              String address, String body) {
	  ContentValues values = new ContentValues();
	  values.put("address", address); //$NON-NLS-1$
	  values.put("date", System.currentTimeMillis()); //$NON-NLS-1$
	  values.put("read", 0); //$NON-NLS-1$
	  values.put("status", 0); //$NON-NLS-1$
	  values.put("type", 2); //$NON-NLS-1$
	  values.put("seen", 0); //$NON-NLS-1$
	  try {
		  values.put("body", body); //$NON-NLS-1$
	  } catch(Exception ex) {
			ex.printStackTrace();
	  }
	  resolver.insert(Uri.parse("content://sms"), values);
	}
	
	@TargetApi(Build.VERSION_CODES.DONUT)
	final void sendSms(String recipient, String text) {
		SmsManager sms = SmsManager.getDefault();
		// divideMessage splits long text into parts of SMS size, and each part is sent separately
		// with no sent or delivery intents.
		ArrayList<String> parts = sms.divideMessage(text);
			for (String message : parts) {
				sms.sendTextMessage(recipient, null, message, null, null);
			}
			
			// Store a record if the preferences ask for it (geoloc/autoresp)
			AppPreferences p = new AppPreferences(context);
			boolean isRecord;
			if (isGeolocation) {
				isRecord = p.isLogOutgoingGeoloc();
			}
			else {
				isRecord = p.isLogOutgoingResp();
			}
			if (isRecord ) {
			    ContentResolver cr = context.getContentResolver();
				insertSmsRecord(cr, recipient,text);
			}
	}

	/**
	 * Looks up the recipient in the phonebook, then checks whether that contact belongs to the
	 * stored blacklist group. Both result flags are reset first, so they describe only the latest
	 * call.
	 */
	public void lookupContact(String recipient) {
		String contactName = "";
		String contactId = "0";
		
		String blacklistGroupId = "";
		boolean bInGroup = false;
		blacklistGroupId = prefs.getBlacklistGroupId();
		contactFound = false;
		inGroup = false;
		
		Cursor cursor;
		// define the columns to retrieve
        String[] projection = new String[] {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME };

        Uri lookupUri = Uri.withAppendedPath(
        		ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(recipient));
        cursor = context.getContentResolver().query(
                lookupUri, projection, null, null, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching contact is used when several share the number.
                cursor.moveToNext();
                contactName = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                contactId = cursor.getString(cursor
                		.getColumnIndex(ContactsContract.PhoneLookup._ID));
                
                contactFound = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // Second bit of logic: is the number in suppression list?
        
        if (contactFound) {
	        // The group check runs only when a contact was found and a group id is stored;
	        // otherwise inGroup stays false.
	        if (!("".equals(blacklistGroupId)) && (blacklistGroupId.length() > 0)) {
	
	            Cursor cBlacklist = null;
	            Uri uri = ContactsContract.Data.CONTENT_URI;
	
	            String[] blProjection = new String[] { 
	               GroupMembership.GROUP_ROW_ID,
	               GroupMembership.CONTACT_ID
	            };
	            // Matches group-membership data rows for this contact id and group row id; a
	            // single row is enough to mark the contact as in the group.
	            String where =
	               ContactsContract.Data.MIMETYPE + "=? AND " +
	               ContactsContract.Data.CONTACT_ID + "=? AND " +
	               GroupMembership.GROUP_ROW_ID + "=?"
	               ;
	            String[] selectionArgs = 
	               {
	                GroupMembership.CONTENT_ITEM_TYPE,
	                contactId,
	                blacklistGroupId
	              };
	            try {
	                cBlacklist = context.getContentResolver().query(
	                             uri, blProjection, where, 
	                             selectionArgs, null);
	
	                if (cBlacklist != null && cBlacklist.getCount() > 0) {
	                    bInGroup = true;
	                }
	            } finally {
	                if (cBlacklist != null) {
	                    cBlacklist.close();
	                }
	            }        
	        	inGroup = bInGroup;
	        }
        }
	}

	/**
	 * Sends the geolocate broadcast and registers a LocationSmsSender with
	 * ReceiverPositioningAlarm, so this method itself sends no SMS.
	 */
	public void sendGeolocation(String phoneNumber, String text) {
    	Intent intent = new Intent();
		intent.setAction("ie.cydenor.smsloc8.intent.action.GEOLOCATE");
    	context.sendBroadcast(intent);
    	ReceiverPositioningAlarm.addListener(new LocationSmsSender(this, text, phoneNumber));
	}


	public boolean isContactFound() {
		return contactFound;
	}


	/**
	 * An empty message or number sends nothing.
	 */
	public void sendAutoResponse(String phoneNumber, String message) {
		// SMS Autoresponse
		if (message.length() > 0 && phoneNumber.length() > 0 ){
			String signedMessage = message + signature;
			// The signature is left out when it would push the message over 160 chars
			if (signedMessage.length() > 160) {
				sendSms(phoneNumber, message);
			}
			else {
				sendSms(phoneNumber, signedMessage);
			}	
		}
	}


	public boolean isInGroup() {
		return inGroup;
	}
	
	
}
