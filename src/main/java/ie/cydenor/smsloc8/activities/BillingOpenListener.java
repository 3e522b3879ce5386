/*
 * Launches the Billing screen from the About screen on each tap, built on About's application
 * context and started with request code 0.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.view.View;

class BillingOpenListener implements View.OnClickListener {
	final About about;
	BillingOpenListener(About about) {
		this.about = about;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(about.appContext,
				Billing.class);
		about.startActivityForResult(intent, 0);			
	} // onClick	
} // class BillingOpenListener
