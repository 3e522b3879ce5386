/*
 * Stores the Activity given at construction in a final field for billing code in this package.
 */
package ie.cydenor.smsloc8.billing;

import android.app.Activity;

/**
 * Ties billing to the activity that shows the subscription screen.
 */
public class BillingHelper {
	final Activity activity;

	public BillingHelper(Activity activity) {
		this.activity = activity;
	}
}
