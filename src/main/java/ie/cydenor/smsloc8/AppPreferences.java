/*
 * Reads and writes the app's settings in one private SharedPreferences file whose name comes from
 * a string resource. Most setters write through an editor and commit it at once, and some return
 * the commit result. Several settings are stored both as a list index and as the value derived
 * from a fixed table, such as minutes or a milliseconds deadline. Subscription and license getters
 * treat stored timestamps as expiry dates. An expired subscription rewrites the file down to the
 * response settings. A context must be set, through the constructor or setContext, before any
 * other method is called.
 */
package ie.cydenor.smsloc8;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPreferences {
	private Context context;
	private String prefsName = "";
	private SharedPreferences prefs;
	
	/**
	 * Leaves context and prefs null, so setContext must run before any getter or setter, or the
	 * first prefs access throws a NullPointerException.
	 */
	public AppPreferences() {
		
	}
	
	public AppPreferences(Context context) {
		this.context = context;
		prefsName = this.context.getString(R.string.user_preferences);
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Resolves the same preference file as the context constructor; calling it again rebinds this
	 * object to the new context's copy of that file.
	 */
	public void setContext(Context context) {
		this.context = context;
		prefsName = this.context.getString(R.string.user_preferences);
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	public void setFirstRun(boolean isFirstRun) {
		SharedPreferences.Editor editor = prefs.edit();
	    editor.putBoolean("firstRunPref", isFirstRun);
	    editor.commit();
	}
	
	public boolean isFirstRun() {
		// A fresh install has no key, so this reports true until setFirstRun(false) is committed.
		return prefs.getBoolean("firstRunPref", true);
	}
	
	/**
	 * All four values go into one commit, so they are saved together or not at all.
	 */
	public boolean saveAudioSettings(int geolocatorAudio, int responderAudio, int geolocatorIndex, int responderIndex) {
		SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("audioGeolocatorPref", geolocatorAudio);
	    editor.putInt("audioResponderPref", responderAudio);
	    editor.putInt("audioGeolocatorIdxPref", geolocatorIndex);
	    editor.putInt("audioResponderIdxPref", responderIndex);
	    return editor.commit();
	}
	
	public boolean saveBlacklist(String blacklistId, String blacklistStr) {
		SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("blacklistGroupIdPref", blacklistId);
	    editor.putString("blacklistMsgPref", blacklistStr);
	    return editor.commit();
	}
	
	public boolean saveResponseSettings(String responseText, String geolocatePasskey, boolean includeLocation, int respondFor) {
		SharedPreferences.Editor editor = prefs.edit();
		// A duration index of 0 or less stores 0, which isAutoResponseActive reads as "no time
		// limit"; otherwise the deadline is now plus the table value, e.g. index 3 is 30 min,
		// giving now + 1,800,000 ms.
		long millis = ((respondFor <= 0) ? 0 : System.currentTimeMillis()+indexToRespondMillis(respondFor));
	    editor.putString("responseTextPref", responseText);
	    editor.putString("geolocateTextPref", geolocatePasskey);
	    editor.putBoolean("includeLocPref", includeLocation);
	    editor.putInt("respondForPref", respondFor);
	    editor.putLong("respondUntilPref", millis);
	    return editor.commit();
	}
	
	public boolean saveIntervalSettings(boolean logOutgoingGeoloc, boolean logOutgoingResp,
			boolean logIncomingGeoloc, boolean logIncomingResp, int geolocationIntervalIdx,
			int responderIntervalIdx, boolean smsSignatureIncl, String smsSignatureText) {
		SharedPreferences.Editor editor = prefs.edit();
		// Both intervals are mapped through the geolocation table, so each index must be 0 to 5;
		// for example, index 3 stores 30 minutes.
		int geolocationIntervalMins = indexToGeolocMinutes(geolocationIntervalIdx);
		int responderIntervalMins = indexToGeolocMinutes(responderIntervalIdx);
	    editor.putBoolean("logoutgoingGPref", logOutgoingGeoloc);
	  	editor.putBoolean("logincomingGPref", logIncomingGeoloc);
	    editor.putInt("timeintervalGeolocIdxPref", geolocationIntervalIdx);
	    editor.putInt("timeintervalGeolocPref", geolocationIntervalMins);
	    editor.putBoolean("logoutgoingRPref", logOutgoingResp);
	   	editor.putBoolean("logincomingRPref", logIncomingResp);
	    editor.putInt("timeintervalRespIdxPref", responderIntervalIdx);
	    editor.putInt("timeintervalRespPref", responderIntervalMins);
	    editor.putBoolean("smsSignatureInclPref", smsSignatureIncl);
	    editor.putString("smsSignatureTextPref", smsSignatureText); 
	    return editor.commit(); 	
	}

	/**
	 * Reads the response settings before clear() because clear would drop them; Android applies an
	 * editor's clear() before its puts, so the values put back survive.
	 */
	private void rewritePrefs() {
		// Clear the preferences, keeping only the response
		// settings, and mark the app as free and no longer first run.

		String geolocatePasskey = "";
		String responseText = "";
		boolean includeLocation;
		int respondFor = 0;
		long respondUntil = 0;
		
		// Missing keys fall back to resource text, which is then written out as an explicit value.
		geolocatePasskey = prefs.getString("geolocateTextPref", context.getString(R.string.default_geolocpasskey));
		responseText = prefs.getString("responseTextPref", context.getString(R.string.default_resptext));
		includeLocation = prefs.getBoolean("includeLocPref", true);
		respondFor = prefs.getInt("respondForPref", 0);
		respondUntil = prefs.getLong("respondUntilPref", 0);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.putBoolean("firstRunPref", false);
	    editor.putInt("subscriptionStatusPref", STATUS_FREE);
	    editor.putString("responseTextPref", responseText);
	    editor.putString("geolocateTextPref", geolocatePasskey);
	    editor.putBoolean("includeLocPref", includeLocation);
	    editor.putInt("respondForPref", respondFor); 
	    editor.putLong("respondUntilPref", respondUntil);
	    
	    editor.commit();
	}
	
	
	/**
	 * Convert index into millisec values
	 * @param respondForIdx
	 * @return millisec
	 */
	private long indexToRespondMillis(int respondForIdx) {
		// Valid indexes are 0 to 9; index 4 is 60 minutes, which gives 3,600,000 ms. The largest
		// value, 1440 * 60 * 1000 = 86,400,000, still fits in an int before widening.
		long millis = 0;
		int[] minutes = { 0, 5, 15, 30, 60, 120, 180, 360, 720, 1440 };
		millis = minutes[respondForIdx]*60*1000;
		return millis;
	}
	
	private int indexToGeolocMinutes(int geolocatorIntervalIdx) {
		int minutes = 0;
		// Valid indexes are 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
		int[] values = { 5, 10, 15, 30, 45, 60 };
		minutes = values[geolocatorIntervalIdx];
		return minutes;
	}
	
	private int indexToGpsFixMinutes(int gpsFixIntervalIdx) {
		int minutes = 0;
		// Index 4 maps to 5 minutes, which matches the defaults of getGpsFixIndex (4) and
		// getGpsFixTime (5).
		int[] values = { 1, 2, 3, 4, 5, 10, 15 };
		minutes = values[gpsFixIntervalIdx];
		return minutes;
	}
	
	public int getGpsFixIndex() {
		return prefs.getInt("timegpsfixIdxPref", 4);
	}
	
	public int getGpsFixTime() {
		return prefs.getInt("timegpsfixPref", 5);
	}
	
	public String getBlacklistGroupId() {
		return prefs.getString("blacklistGroupIdPref", "");
	}
	
	/**
	 * 604,800,000 ms, small enough to compute in int arithmetic.
	 */
	private final long MILLIIN_WEEK = 7*24*60*60*1000;
	/**
	 * The check time is stored with the status so that getLicenseStatus can age the result out.
	 */
	public void setLicenseStatus(int statusCode) {
		long dtsNow = System.currentTimeMillis();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("licenseStatusPref", statusCode);
		editor.putLong("licenseCheckDTSPref", dtsNow);
		editor.commit();
	}

	public final static int STATUS_FREE = 1;
	/**
	 * For any status other than STATUS_FREE, the start is set to now and the finish to now plus
	 * the given days. The 1000L forces long arithmetic: 30 days is 2,592,000,000 ms, which would
	 * overflow an int. STATUS_FREE leaves the stored dates as they are.
	 */
	public void setSubscriptionStatus(int statusCode, int days) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("subscriptionStatusPref", statusCode);
		if (statusCode != STATUS_FREE) { // Special meaning for STATUS_FREE
			long dtsEnd = System.currentTimeMillis()+(days*24*3600*1000L);
			editor.putLong("subscriptionDTSStartPref", System.currentTimeMillis());
			editor.putLong("subscriptionDTSFinishPref", dtsEnd);
		}
		editor.commit();
	}
	
	/**
	 * Returns -9 when no status is stored, and also when the stored check is a week old or more;
	 * for example, a check 8 days ago yields -9. A missing check time defaults to now, so the
	 * stored status counts as fresh.
	 */
	public int getLicenseStatus() {
		int result;
		result = prefs.getInt("licenseStatusPref", -9);
		if (result != -9) { // Error code (if no result in prefs)
			// A result older than a week is no longer valid
			long dtsNow = System.currentTimeMillis();
			long dts = prefs.getLong("licenseCheckDTSPref", dtsNow);
			if ((dtsNow - dts) >= MILLIIN_WEEK) {
				result = -9;
			}
		}
		return result;
	}
	
	/**
	 * Same as setSubscriptionStatus, but with a fixed period of 365 days.
	 */
	public void activateSubscription(int statusCode) {
		SharedPreferences.Editor editor = prefs.edit();

		int totalDays = 365;
		
		editor.putInt("subscriptionStatusPref", statusCode);
		if (statusCode != STATUS_FREE) { // Special meaning for STATUS_FREE
			long dtsEnd = System.currentTimeMillis()+(totalDays*24*60*60*1000L);
			editor.putLong("subscriptionDTSStartPref", System.currentTimeMillis());
			editor.putLong("subscriptionDTSFinishPref", dtsEnd);
		}
		editor.commit();
	}
	
	public void setGeolocatorEnabled(boolean enabled) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("geolocatorPref", enabled);
		editor.commit();
	}
	
	/**
	 * Turning the responder on with a nonzero duration index restarts the deadline from now.
	 * Turning it off, or an index of 0, stores 0, meaning no deadline.
	 */
	public void setAutoResponse(boolean enabled) {
		SharedPreferences.Editor editor = prefs.edit();
		int respondForIdx = prefs.getInt("respondForPref", 0);
		long dtsEnd = 0;
		if ( (enabled == true) && (respondForIdx > 0) ){
			dtsEnd = System.currentTimeMillis()+indexToRespondMillis(respondForIdx);
		}
		
		editor.putBoolean("autoResponsePref", enabled);
		editor.putLong("respondUntilPref", dtsEnd);
		editor.commit();
	}

	/**
	 * A missing finish time counts as expired: the default is the current time, and the later
	 * clock reading is never smaller. On expiry, the status is written as STATUS_FREE and
	 * rewritePrefs then clears everything except the response settings.
	 */
	public int getSubscriptionStatus() {
		int result;
		result = prefs.getInt("subscriptionStatusPref", -9);
		if (result != -9) { // Error code (if no result in prefs)
			// Has subscription expired?
			long dts = prefs.getLong("subscriptionDTSFinishPref", System.currentTimeMillis());
			if (System.currentTimeMillis() >= dts) { 
				activateSubscription(STATUS_FREE);
				rewritePrefs();
				result = STATUS_FREE;
			}
		}
		return result;
	}

	public boolean saveGpsFixSettings(int gpsFixIdx) {
		SharedPreferences.Editor editor = prefs.edit();
		int gpsFixMinutes = indexToGpsFixMinutes(gpsFixIdx);
		editor.putInt("timegpsfixIdxPref", gpsFixIdx);
		editor.putInt("timegpsfixPref", gpsFixMinutes);
		return editor.commit();
	}

	/**
	 * Reads the raw stored status with no expiry check and default -1; only the value 2 counts.
	 */
	public boolean isSubscribed() {
		boolean result = false;
		int status = prefs.getInt("subscriptionStatusPref", -1);
		result = (status == 2);
		return result;
	}

	/**
	 * Goes through getSubscriptionStatus, so this call can itself trigger the expiry reset and
	 * rewrite the preferences.
	 */
	public boolean isExpired() {
		boolean result = false;
		int status = getSubscriptionStatus();
		result = (status == 0);
		return result;
	}

	/**
	 * Returns the placeholder pattern when no finish time is stored; otherwise the date is
	 * formatted in the device's default time zone.
	 */
	public String getSubscriptionEndText() {
		String endText = "DD/MM/YYYY hh:mm";
		long dts = prefs.getLong("subscriptionDTSFinishPref", 0);
	    if (dts > 0) {
	    	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	    	Date endDate = new Date(dts);
	    	endText = dateFormat.format(endDate);
	    }
	    return endText;
	}
	
	// Method for obtaining current state
	public boolean isAutoResponseActive() {
		// A deadline of 0 means no limit. Otherwise the responder counts as on only before the
		// deadline: with a deadline 10 minutes ahead it returns true, and once the deadline passes
		// it returns false even though the stored flag stays true.
		boolean responderIsOn = prefs.getBoolean("autoResponsePref", false);
		long currentDTS = System.currentTimeMillis();
		long dts = prefs.getLong("respondUntilPref", 0);
		
		if ((dts > 0) && (responderIsOn)) {
			responderIsOn = (currentDTS < dts);
		}
		return responderIsOn;
	}
	
	public String getResponseText() {
		return prefs.getString("responseTextPref", context.getString(R.string.default_resptext));
	}
	
	public boolean isLocationIncluded() {
		return prefs.getBoolean("includeLocPref", true);
	}

	public String getGeolocatePasskey() {
		return prefs.getString("geolocateTextPref", context.getString(R.string.default_geolocpasskey));
	}

	public boolean isGeolocatorEnabled() {
		return prefs.getBoolean("geolocatorPref", false);
	}

	public int getRespondFor() {
		return prefs.getInt("respondForPref", 0);
	}

	public long getRespondUntil() {
		return prefs.getLong("respondUntilPref", 0);
	}
	
	public boolean isLogOutgoingGeoloc() {
		return prefs.getBoolean("logoutgoingGPref", true);
	}
	
	public boolean isLogIncomingGeoloc() {
		return prefs.getBoolean("logincomingGPref", true);
	}
	
	public boolean isLogOutgoingResp() {
		return prefs.getBoolean("logoutgoingRPref", true);
	}
	
	public boolean isLogIncomingResp() {
		return prefs.getBoolean("logincomingRPref", true);
	}
	
	public int getGeolocIntervalIdx() {
		return prefs.getInt("timeintervalGeolocIdxPref", 3);
	}
	
	public int getRespIntervalIdx() {
		return prefs.getInt("timeintervalRespIdxPref", 3);
	}

	public String getSmsSignature() {
		// The APPNAME placeholder is replaced only in the resource default; a stored signature is
		// returned exactly as saved.
		String tempDefault = context.getString(R.string.smssignaturedef);
			tempDefault = tempDefault.replace("APPNAME", context.getString(R.string.app_name));
		return prefs.getString("smsSignatureTextPref", tempDefault);
	}
	
	public boolean isSmsSignatureIncluded() {
		return prefs.getBoolean("smsSignatureInclPref", true); 
	}
	
	public int getAudioGeolocator() {
		return prefs.getInt("audioGeolocatorPref", 2);
	}
	
	public int getAudioResponder() {
		return prefs.getInt("audioResponderPref", 2);
	}
	
	public int getAudioGeolocatorIdx() {
		return prefs.getInt("audioGeolocatorIdxPref", 0);
	}
	
	public int getAudioResponderIdx() {
		return prefs.getInt("audioResponderIdxPref", 0);
	}
	
	public boolean isGpsEnabled() {
		// Asks the system LocationManager whether the GPS provider is currently switched on.
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
