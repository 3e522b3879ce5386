package ie.cydenor.smsloc8.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import ie.cydenor.smsloc8.AppPreferences;

public class LicenseManager {
    /**
     * The callback writes the license status here; the constructor gives these preferences the
     * application context.
     */
    final AppPreferences  state = new AppPreferences();

    Activity  activity;
    Context   context;
    private LicenseCheckerCallback policy;
    private LicenseChecker checker;

    private Handler  handler;

    // Placeholder salt; replace with the application's own random bytes
    private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    // SMSLoc8 application public key for licensing
    private static final String pkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA21a2ClvZQx//3hq/MrrzVw//uGaWWgOtjW1LkVAZ4yPXcTx7BZCQ+0Q6sRdrO3iZWZVHR/nYO5pSKXcD1TywBiGtviKa4+JiOgl8bYl49Rt3TgGI8Tqsn4Ondp3Yr83YsaHJQj+a7CygGrmecC4dQhSNJjHJR348RX54vOWhOztyil+U8iq6Xjtg/7s0fDQoMzDvafWz1dc+tgrXmJGaGg5HKYJt0RM5UTkKxEljwaT2ft9hu04tEb7JiX5Yx/E5RE/8GmCt93ypDSg2AGtp4AJSJW/39abgpvKzU0+ksdWjZx+trVwqvJfn9j7VUNqeM/E0QduvooktyVap8mPIWQIDAQAB";

    // UI Elements for UI thread
    TextView  statusView = null;
    Button    retryButton = null;

    /*----------------------------------------------------------------------------------*/

    public LicenseManager( Activity act ) {
        activity = act;
        context = activity.getApplicationContext();

        state.setContext( context );

        // The handler is bound to the looper of the thread that builds the manager, so the posted
        // updaters run on that thread; building it on the main thread keeps view changes there.
        handler = new Handler();

        String               deviceId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
        // Construct the LicenseChecker with a policy.
        policy = new LicensePolicyCallback(this);
        ServerManagedPolicy smPolicy = new ServerManagedPolicy( context, new AESObfuscator( salt, context.getPackageName(), deviceId ));

        checker = new LicenseChecker( context, smPolicy, pkey );

    } // LicenseManager()

    /*----------------------------------------------------------------------------------*/

    void showResult( String result ) {
        handler.post( new ResultUpdater( this, result ));
    }

    void showRetryDialog( boolean retry ) {
        handler.post( new DialogUpdater( this, retry ));
    }

    public void checkLicense() {
        checker.checkAccess(policy);
    } // checkLicense

    public void setViews( TextView statV, Button retV ) {
        statusView = statV;
        retryButton = retV;
    } // setViews

    public void destroy() {
        checker.onDestroy();
    }
    /*----------------------------------------------------------------------------------*/

} // LicenseManager
