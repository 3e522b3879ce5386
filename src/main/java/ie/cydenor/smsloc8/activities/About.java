/*
 * Shows the app's about screen. It fills text views from string resources rendered as HTML, adds
 * the app name and the installed version, and attaches click listeners to the apps image, the web
 * and email texts, and the license and subscription buttons. onCreate must set the layout and
 * assign appContext before setupViews runs, because setupViews looks up views and reads package
 * info through that context. onStart and onStop report the screen's visibility to the analytics
 * tracker.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;

public class About extends Activity {

	private TextView versionView;
	private TextView copyrightView;
	private TextView aboutView;
	private TextView aboutWebView;
	private TextView aboutEmailView;
	private ImageButton appsButton;
	private Button licenseButton;
	private Button subscriptionButton;
	
	Context appContext;
	/**
	 * Static, so one value is shared by every instance; it keeps "1" whenever the package lookup
	 * below fails.
	 */
	static String versionName = "1";

	private final AppPreferences settings = new AppPreferences();
		

	private void setupViews() {
		versionView = (TextView) findViewById(R.id.version);
		copyrightView = (TextView) findViewById(R.id.copyright);
		aboutView = (TextView) findViewById(R.id.about);
		appsButton = (ImageButton) findViewById(R.id.igbtnApps);
		aboutWebView = (TextView) findViewById(R.id.about_web);
		aboutEmailView = (TextView) findViewById(R.id.about_email);
		licenseButton = (Button) findViewById(R.id.btnLicense);
		subscriptionButton = (Button) findViewById(R.id.btnSubscription);

		try {
			// Needs appContext already assigned in onCreate, or this call throws before any view
			// gets its text.
			versionName = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String versionStr = getString(R.string.version);
		String copyStr = getString(R.string.copyright);
		String aboutStr = getString(R.string.about);
		String aboutWebStr = getString(R.string.about_web);
		String aboutEmailStr = getString(R.string.about_email);
		String appNameStr = getString(R.string.app_name);

		// The placeholder is swapped before HTML rendering, so the app name can itself carry
		// markup.
		aboutStr = aboutStr.replace("APPNAME", appNameStr);

		// Joining the rendered label with a string gives plain text: the label's text, then ": ",
		// then the version, such as ": 1" after a failed lookup.
		versionView.setText(Html.fromHtml(versionStr)+": "+versionName);

		copyrightView.setText(Html.fromHtml(copyStr));
		aboutView.setText(Html.fromHtml(aboutStr));
		aboutWebView.setText(Html.fromHtml(aboutWebStr));
		aboutEmailView.setText(Html.fromHtml(aboutEmailStr));

		// Each listener gets this activity, so it can start screens or intents from it.
		appsButton.setOnClickListener(new PublisherAppsListener(this));
		aboutWebView.setOnClickListener(new WebLinkListener(this));
		aboutEmailView.setOnClickListener(new SupportEmailListener(this));
		licenseButton.setOnClickListener(new LicensingOpenListener(this));
		subscriptionButton.setOnClickListener(new BillingOpenListener(this));
		
		return;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker gets its context here, before activityStart is called in onStart.
		EasyTracker.getInstance().setContext(this);
		
		setContentView(R.layout.about);
		// Assigned before setupViews, which dereferences it for the version lookup.
		appContext = getApplicationContext();
		setTitle(getString(R.string.title_about));

		setupViews();
		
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
