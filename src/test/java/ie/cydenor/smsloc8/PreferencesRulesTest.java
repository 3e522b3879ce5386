/*
 * Checks the preference rules through AppPreferences and the two bounded stores under Robolectric,
 * sometimes reading the raw SharedPreferences values to see what a table index was stored as. Each
 * test starts with empty preferences. Expiry and deadlines are tested by idling the main looper,
 * which moves the Robolectric clock that the deadlines are compared against, so no real time
 * passes.
 */
package ie.cydenor.smsloc8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import ie.cydenor.smsloc8.support.CallerLog;
import ie.cydenor.smsloc8.support.ResponseStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

/** The rules the jobs rest on: AppPreferences' tables and expiry, and the two bounded stores. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesRulesTest {
	final Context app = RuntimeEnvironment.getApplication();
	final AppPreferences prefs = new AppPreferences(app);
	/**
	 * The file AppPreferences writes to, opened directly so the test can read raw stored values;
	 * mode 0 is MODE_PRIVATE.
	 */
	final SharedPreferences stored = app.getSharedPreferences(app.getString(R.string.user_preferences), 0);

	/**
	 * Idling the main looper for a duration advances the shadowed clock, so time-based checks see
	 * that much time pass.
	 */
	void waitFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void indexTables() {
		// Fix-time indexes 0 to 6 map to minutes, and the table jumps after index 4: 5 gives 10
		// and 6 gives 15.
		int[] fixMinutes = new int[7];
		for (int i = 0; i < 7; i++) {
			prefs.saveGpsFixSettings(i);
			fixMinutes[i] = prefs.getGpsFixTime();
		}
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 10, 15 }, fixMinutes);

		// The two interval indexes, 0 and 4, are stored as their table values, 5 and 45 minutes,
		// not as spinner positions.
		prefs.saveIntervalSettings(true, true, true, true, 0, 4, true, "");
		assertEquals(5, stored.getInt("timeintervalGeolocPref", 0));
		assertEquals(45, stored.getInt("timeintervalRespPref", 0));

		// Respond-for index 9 gives a deadline 1440 minutes, one day, after now; index 0 stores 0,
		// meaning no deadline.
		prefs.saveResponseSettings("Busy", "pass", true, 9);
		assertEquals(1440 * 60000L, prefs.getRespondUntil() - ShadowSystem.currentTimeMillis());
		prefs.saveResponseSettings("Busy", "pass", true, 0);
		assertEquals(0, prefs.getRespondUntil());
	}

	@Test
	public void responderWindowEndsAtItsDeadline() {
		// Index 1 sets a deadline that falls after 4 and by 5 minutes, so the responder is on at 4
		// minutes and off at 5.
		prefs.saveResponseSettings("Busy", "pass", true, 1);
		prefs.setAutoResponse(true);
		waitFor(Duration.ofMinutes(4));
		assertTrue(prefs.isAutoResponseActive());
		waitFor(Duration.ofMinutes(1));
		assertFalse(prefs.isAutoResponseActive());

		// With index 0 the stored deadline is 0, so the responder stays on even two days later.
		prefs.saveResponseSettings("Busy", "pass", true, 0);
		prefs.setAutoResponse(true);
		waitFor(Duration.ofDays(2));
		assertTrue("no limit", prefs.isAutoResponseActive());
	}

	@Test
	public void subscriptionExpiresToFreeKeepingOnlyTheResponseSettings() {
		// -9 is what a fresh install reports before any subscription is stored.
		assertEquals(-9, prefs.getSubscriptionStatus());
		prefs.saveResponseSettings("Busy", "pass", false, 0);
		prefs.setGeolocatorEnabled(true);
		prefs.activateSubscription(0);
		// isExpired is already true at 364 days, while the fall to STATUS_FREE is only checked
		// after two more days.
		waitFor(Duration.ofDays(364));
		assertTrue(prefs.isExpired());

		waitFor(Duration.ofDays(2));
		assertEquals(AppPreferences.STATUS_FREE, prefs.getSubscriptionStatus());
		assertFalse(prefs.isExpired() || prefs.isSubscribed());
		// The response text saved before subscribing survives the fall to free, while the
		// geolocator enabled during the term is off again.
		assertEquals("Busy", prefs.getResponseText());
		assertFalse(prefs.isLocationIncluded());
		assertFalse(prefs.isGeolocatorEnabled());
		assertFalse(prefs.isFirstRun());
	}

	@Test
	public void licenceStatusHoldsForAWeek() {
		// A stored licence result holds for less than a week: still 1 after 6 days, back to -9
		// after 7.
		assertEquals(-9, prefs.getLicenseStatus());
		prefs.setLicenseStatus(1);
		waitFor(Duration.ofDays(6));
		assertEquals(1, prefs.getLicenseStatus());
		waitFor(Duration.ofDays(1));
		assertEquals(-9, prefs.getLicenseStatus());
	}

	@Test
	public void responseStoreKeepsTheTenLatestDistinctTexts() {
		ResponseStore store = new ResponseStore();
		store.open(app);
		// A fresh store holds only the default response text, and adding it again returns false as
		// a duplicate.
		assertArrayEquals(new String[] { app.getString(R.string.default_resptext) }, store.getMessages());
		assertFalse(store.addMessage(app.getString(R.string.default_resptext)));
		// Ten new texts push the default out: the store keeps ten, oldest first, so text 10 is at
		// index 9 and a missing text gives -1.
		for (int i = 1; i <= 10; i++) {
			assertTrue(store.addMessage("text " + i));
		}
		assertArrayEquals(new String[] { "text 1", "text 2", "text 3", "text 4", "text 5", "text 6", "text 7",
				"text 8", "text 9", "text 10" }, store.getMessages());
		assertEquals(9, store.indexOf("text 10"));
		assertEquals(-1, store.indexOf("text 0"));
	}

	@Test
	public void callerLogKeepsTheHundredLatestCallers() {
		prefs.activateSubscription(0);
		CallerLog log = new CallerLog(app);
		// Callers 0 to 100 are 101 distinct numbers, each false on first sight; the 101st drops
		// caller 0, leaving callers 1 to 100 found as recent.
		for (int i = 0; i <= 100; i++) {
			assertFalse(log.isRecentCaller("caller " + i, 15));
		}
		assertTrue(log.isRecentCaller("caller 100", 15));
		assertTrue(log.isRecentCaller("caller 99", 15));
		assertTrue(log.isRecentCaller("caller 1", 15));
		assertFalse("dropped as the oldest", log.isRecentCaller("caller 0", 15));
	}
}
