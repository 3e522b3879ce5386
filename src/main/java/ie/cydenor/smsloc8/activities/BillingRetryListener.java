/*
 * On tap, asks the Billing screen to open its market page again through openMarketPage.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

class BillingRetryListener implements View.OnClickListener {
	final Billing billing;

	BillingRetryListener(Billing billing) {
		this.billing = billing;
	}

	@Override
	public void onClick(View v) {
		billing.openMarketPage();
	} // onClick
} // class BillingRetryListener
