/*
 * Shows the license status screen and starts a license check as soon as it is created. A
 * LicenseManager built with this activity gets the status text and the check button, which starts
 * out invisible. It then runs the check. The activity builds one of two dialogs on request: id 1
 * offers a retry that calls back into the same checker, and id 0 only reports denial. onDestroy
 * releases the checker.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.R;
import ie.cydenor.smsloc8.support.LicenseManager;

public class Licensing extends Activity {

	
	private LicenseManager licenseChecker;
	private TextView statusText;
	private Button checkButton;
	private Context appContext;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance().setContext(this);
		
		// Window features must be requested before setContentView; Android throws if the order is
		// reversed.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.license);
		appContext = this.getApplicationContext();
		this.setTitle(getString(R.string.title_license));

		//--- get references to objects of interest
		statusText = (TextView) findViewById(R.id.license_status_text);
		
		checkButton = (Button) findViewById(R.id.check_license_button);
		// Kept in the layout but hidden, so the checker can be handed the button before it is
		// shown.
		checkButton.setVisibility(View.INVISIBLE);

		//--- check license
		licenseChecker = new LicenseManager(this);
		// Views are handed over before checkLicense, so the result has somewhere to show.
		licenseChecker.setViews(statusText, checkButton);
		licenseChecker.checkLicense();
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The checker asks for 1 when the check may be run again and for 0 when it may not.
		switch (id) {
		case 1:
			dialog.setTitle(R.string.license_retry_title)
			. setMessage(R.string.license_retry_message)
			. setCancelable(false)
			. setPositiveButton(R.string.license_retry, new LicenseRetryListener(licenseChecker))
			. setNegativeButton(android.R.string.cancel, null);
			break;
		case 0:
			dialog.setTitle(R.string.license_denied_title)
			. setMessage(R.string.license_denied_message)
			. setCancelable(false)
			. setPositiveButton(android.R.string.ok, null);
			break;
		default:
			// Ids other than 0 and 1 produce no dialog.
			return null;
		}

		return dialog.create();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the checker created in onCreate.
		licenseChecker.destroy();
	}


	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
