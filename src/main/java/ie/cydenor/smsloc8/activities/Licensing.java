package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ie.cydenor.smsloc8.R;
import ie.cydenor.smsloc8.support.LicenseManager;

/**
 * Shows the license check result. LicenseChecker is handed the status text and the check button to
 * update.
 */
public class Licensing extends Activity {

	
	private LicenseManager licenseChecker;
	private TextView statusText;
	private Button checkButton;
	private Context appContext;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.google.a.a.a.n.a().a((Context) this);
		
		// Must come before setContentView, because the platform rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.license);
		appContext = this.getApplicationContext();
		this.setTitle(getString(R.string.title_license));

		//--- get references to objects of interest
		statusText = (TextView) findViewById(R.id.license_status_text);
		
		checkButton = (Button) findViewById(R.id.check_license_button);
		// Stays hidden at first; the checker receives the button along with the status text.
		checkButton.setVisibility(View.INVISIBLE);

		//--- check license
		licenseChecker = new LicenseManager(this);
		licenseChecker.setViews(statusText, checkButton);
		licenseChecker.checkLicense();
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
		com.google.a.a.a.n.a().a(this);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		com.google.a.a.a.n.a().b(this);
	}

}
