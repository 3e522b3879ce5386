/*
 * Dialog button handler that opens the URI given at construction with an ACTION_VIEW intent
 * started from the Billing screen, so the system picks the app that handles that URI.
 */
package ie.cydenor.smsloc8.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class BillingUriDialogListener implements DialogInterface.OnClickListener {
	final Billing billing;
	
	BillingUriDialogListener(Billing billing, final Uri uri) {
		this.billing = billing;
		this.uri = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		billing.startActivity(intent);
	}
	private final Uri uri;
} // class BillingUriDialogListener
