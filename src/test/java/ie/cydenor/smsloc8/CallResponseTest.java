/*
 * Drives the incoming-call path end to end under Robolectric. ring sets the shadow telephony state
 * and sends the phone-state broadcast, then idles the main looper so the app's receivers and
 * anything they post run; results are read back from the shadow SmsManager's last sent message and
 * from the inserts the shadow content resolver records. setUp saves a response with location off,
 * switches the responder on and fills the contacts provider with two known numbers, the second one
 * a member of group "7". Timeouts and the per-caller interval are reached by idling the looper for
 * virtual durations.
 */
package ie.cydenor.smsloc8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Jobs 4, 5 and 12's use: an incoming call answered by SMS, with the location when asked. */
@RunWith(RobolectricTestRunner.class)
public class CallResponseTest {
	/**
	 * STRANGER has no phone_lookup row, so a lookup of it finds no contact.
	 */
	static final String ANN = "0871111111", BOB = "0872222222", STRANGER = "0879999999";
	/**
	 * The app appends this to responses that fit one SMS; it is 15 characters long.
	 */
	static final String SIGNATURE = " (via SMS Loc8)";

	Application app;
	AppPreferences prefs;
	AudioManager audio;
	ShadowSmsManager sms;
	ShadowLocationManager gps;

	@Before
	public void setUp() {
		// Runs before each test; the SMS service registered next answers asBinder with a new
		// Binder, every boolean method with false and every other method with 0.
		app = RuntimeEnvironment.getApplication();
		// The phone's SMS service, which SmsManager asks for its subscription.
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == boolean.class ? (Object) false : (Object) 0));
		prefs = new AppPreferences(app);
		// The third argument false keeps the location out, so replies go out at once.
		prefs.saveResponseSettings("Busy, call you later", "pass", false, 0);
		prefs.setAutoResponse(true);
		// phone_lookup rows hold id, number and name; the data row makes contact "2" a member of
		// group "7".
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY)
				.add("phone_lookup", "1", ANN, "Ann").add("phone_lookup", "2", BOB, "Bob")
				.add("data", GroupMembership.CONTENT_ITEM_TYPE, "2", "7");
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A normal ringer is the baseline that the tests check the app restores or leaves alone.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		sms = shadowOf(SmsManager.getDefault());
		// Cleared so that a null from lastSms means nothing was sent during this test.
		sms.clearLastSentTextMessageParams();
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * Sets the shadow call state as well as broadcasting it, then idles the looper so the
	 * receivers' work has run before ring returns.
	 */
	void ring(String number) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only the last sent message is kept, so two sends between reads show just the second; reading
	 * clears it and checks the destination.
	 */
	String lastSms(String number) {
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		if (sent == null) {
			return null;
		}
		assertEquals(number, sent.getDestinationAddress());
		sms.clearLastSentTextMessageParams();
		return sent.getText();
	}

	/**
	 * Cumulative over the whole test: every insert's body, in insert order, including ones read
	 * before.
	 */
	List<String> smsRecords() {
		ShadowContentResolver resolver = shadowOf(app.getContentResolver());
		List<String> bodies = new ArrayList<String>();
		for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
			bodies.add(insert.getContentValues().getAsString("body"));
		}
		return bodies;
	}

	@Test
	public void callFromContactGetsResponseAndRingerIsRestored() {
		// With these audio settings the ringer goes silent while the contact's call rings.
		prefs.saveAudioSettings(AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, 0, 0);
		ring(ANN);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("Busy, call you later" + SIGNATURE, lastSms(ANN));
		assertEquals(List.of("Busy, call you later" + SIGNATURE), smsRecords());

		// Only the shadow's state changes, with no broadcast, so the restore comes from a
		// call-state listener registered with TelephonyManager.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_IDLE, ANN);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void noResponseToStrangersBlacklistedGroupOrWhenResponderIsOff() {
		ring(STRANGER);
		assertNull(lastSms(STRANGER));

		// The second contact is in group "7", so blacklisting it silences that contact while the
		// first, in no group, is still answered.
		prefs.saveBlacklist("7", "Family");
		ring(BOB);
		assertNull(lastSms(BOB));
		ring(ANN);
		assertEquals("Busy, call you later" + SIGNATURE, lastSms(ANN));

		// With the responder off nothing is sent and the ringer is left at normal.
		prefs.setAutoResponse(false);
		ring(ANN);
		assertNull(lastSms(ANN));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void paidResponderAnswersEachCallerOnceIn15Minutes() {
		// Two rings before one read: both answers go out, and lastSms sees only the second.
		ring(ANN);
		ring(ANN);
		assertTrue("unpaid: every call is answered", lastSms(ANN) != null);
		ring(ANN);
		assertTrue(lastSms(ANN) != null);

		// After subscribing, the first ring is answered, one 14 virtual minutes later is not, and
		// one after 16 minutes in all is, so the interval ends between 14 and 16 minutes.
		prefs.activateSubscription(0);
		ring(ANN);
		assertEquals("Busy, call you later" + SIGNATURE, lastSms(ANN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		ring(ANN);
		assertNull(lastSms(ANN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		ring(ANN);
		assertEquals("Busy, call you later" + SIGNATURE, lastSms(ANN));
	}

	@Test
	public void locationReplyCarriesTheGpsFix() {
		// The third argument true makes the reply wait for a location.
		prefs.saveResponseSettings("Busy", "pass", true, 0);
		ring(ANN);
		assertNull("no reply before a fix", lastSms(ANN));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(53.349805);
		fix.setLongitude(-6.26031);
		fix.setAccuracy(12.345f);
		// The fix reaches the GPS listener that the ring's location request registered.
		gps.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Worked numbers: 53.349805 and -6.26031 print with four decimals as 53.3498 and -6.2603,
		// accuracy 12.345 prints as 12, and the map link carries the same pair.
		assertEquals("Busy\nI'm within 12 ms of\nPoint (53.3498,-6.2603)\n"
				+ "http://maps.google.com/maps?q=53.3498,-6.2603" + SIGNATURE, lastSms(ANN));

		// The first fix ended the GPS request, so a repeat fix sends nothing.
		gps.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("one reply per call", lastSms(ANN));
	}

	@Test
	public void locationUnknownAfterTheFixTimeWithoutAnotherProvider() {
		prefs.saveResponseSettings("Busy", "pass", true, 0);
		// With this fix setting the timeout falls between 59 and 61 virtual seconds after the
		// ring.
		prefs.saveGpsFixSettings(0);
		ring(ANN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertNull(lastSms(ANN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// No network provider is enabled, so the fallback makes no request and the reply says the
		// location is unknown.
		assertEquals("Busy\nLocation unknown." + SIGNATURE, lastSms(ANN));
	}

	@Test
	public void networkProviderAnswersAfterTheFixTime() {
		prefs.saveResponseSettings("Busy", "pass", true, 0);
		prefs.saveGpsFixSettings(0);
		// With the network provider enabled the timeout leads to a single network request instead
		// of a reply.
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ring(ANN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertNull(lastSms(ANN));

		Location cell = new Location(LocationManager.NETWORK_PROVIDER);
		cell.setLatitude(1.5);
		cell.setLongitude(2.5);
		cell.setAccuracy(500f);
		// This fix reaches the single network request, which answers the call.
		gps.simulateLocation(cell);
		shadowOf(Looper.getMainLooper()).idle();
		// Coordinates 1.5 and 2.5 keep their own decimals, with no padding to four places, and
		// accuracy 500 prints as 500.
		assertEquals("Busy\nI'm within 500 ms of\nPoint (1.5,2.5)\nhttp://maps.google.com/maps?q=1.5,2.5" + SIGNATURE,
				lastSms(ANN));
	}

	@Test
	public void signatureIsLeftOutPastOneSms() {
		SmsSender sender = new SmsSender(app, false);
		// 160 − 15 = 145 characters, so text plus signature fills exactly one 160-character SMS;
		// one more character, 161 in all, drops the signature.
		String fits = "x".repeat(160 - SIGNATURE.length());
		sender.sendAutoResponse(ANN, fits);
		assertEquals(fits + SIGNATURE, lastSms(ANN));
		sender.sendAutoResponse(ANN, fits + "x");
		assertEquals(fits + "x", lastSms(ANN));
		// Empty text sends no message at all.
		sender.sendAutoResponse(ANN, "");
		assertNull(lastSms(ANN));

		// With these interval settings the signature is left off even a short text such as "Hi".
		prefs.saveIntervalSettings(true, true, true, true, 0, 0, false, "");
		new SmsSender(app, false).sendAutoResponse(ANN, "Hi");
		assertEquals("Hi", lastSms(ANN));
	}

	/** A geocoder that gives every place the addresses a test puts in. */
	@Implements(Geocoder.class)
	public static class AddressGeocoder {
		/**
		 * Static and shared by every test, so whatever a test adds must be cleared afterwards.
		 */
		static final List<Address> ADDRESSES = new ArrayList<Address>();

		/**
		 * Ignores the coordinates and maxResults and returns the live list, empty unless a test
		 * has filled it.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return ADDRESSES;
		}
	}

	@Test
	@Config(shadows = AddressGeocoder.class)
	public void locationMessageForms() {
		SmsSender sender = new SmsSender(app, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		String place = "I'm within 0 ms of\nPoint (0.0,0.0)\nhttp://maps.google.com/maps?q=0.0,0.0";

		// A null location with an empty header gives only the unknown-location text, signed.
		new LocationSmsSender(sender, "", ANN).onLocationFound(null);
		assertEquals("Location unknown." + SIGNATURE, lastSms(ANN));

		// A 100-character header plus a newline and the location text is longer than one SMS with
		// signature, so the records show two signed messages, location first, header second.
		String header = "h".repeat(100);
		new LocationSmsSender(sender, header, ANN).onLocationFound(fix);
		// smsRecords also includes the earlier unknown-location record, since it is cumulative.
		assertEquals(List.of("Location unknown." + SIGNATURE, place + SIGNATURE, header + SIGNATURE),
				smsRecords());

		// With an address, its line replaces the Point line, followed by an empty line; the postal
		// code set on it does not appear in the message.
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, "1 Main St, Dublin");
		address.setPostalCode("D01");
		AddressGeocoder.ADDRESSES.add(address);
		new LocationSmsSender(sender, "", ANN).onLocationFound(fix);
		// Cleared before the assert, so a failing check cannot leave addresses for later tests.
		AddressGeocoder.ADDRESSES.clear();
		assertEquals("I'm within 0 ms of\n1 Main St, Dublin\n\nhttp://maps.google.com/maps?q=0.0,0.0" + SIGNATURE,
				lastSms(ANN));
	}
}
