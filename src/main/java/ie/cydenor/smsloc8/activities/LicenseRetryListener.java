/*
 * Dialog button handler that runs the held LicenseManager's license check again, whichever button
 * was pressed.
 */
package ie.cydenor.smsloc8.activities;

import android.content.DialogInterface;

import ie.cydenor.smsloc8.support.LicenseManager;

class LicenseRetryListener implements DialogInterface.OnClickListener {
	final LicenseManager licenseChecker;

	LicenseRetryListener(LicenseManager licenseChecker) {
		this.licenseChecker = licenseChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		licenseChecker.checkLicense();
	}
} // class LicenseRetryListener
