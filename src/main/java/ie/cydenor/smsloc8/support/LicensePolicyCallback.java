/*
 * Receives the licensing library's verdict and records it as a license status in the owner's
 * preferences. Unless the activity is finishing, it also builds a message for the owner to post.
 * allow stores 0, dontAllow stores 1 and also asks for the retry dialog, and applicationError
 * stores the error code itself and shows a description of it. The allow and deny texts come from
 * string resources whose APPNAME and PHONENUMBER markers are replaced with the app name and a
 * description of the device.
 */
package ie.cydenor.smsloc8.support;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.vending.licensing.LicenseCheckerCallback;

import ie.cydenor.smsloc8.R;

class LicensePolicyCallback implements LicenseCheckerCallback {
    final LicenseManager owner;

    LicensePolicyCallback( LicenseManager owner ) {
        this.owner = owner;
    } // LicensePolicyCallback()

    private String describeResponse( int response ) {
        // The numeric code comes first in brackets; a code with no case here, such as 6, yields
        // just "[6] " with no text.
        String s = "["+ response +"] ";

        switch( response ) {
            case 0:
                s += "The application is licensed to the user. The user has purchased the application or the application only exists as a draft.";
                break;
            case 1:
                s += "The application is not licensed to the user.";
                break;
            case 2:
                s += "The application is licensed to the user, but there is an updated application version available that is signed with a different key.";
                break;
            case 3:
                s += "Server error — the application (package name) was not recognized by Google Play.";
                break;
            case 4:
                s += "Server error — the server could not load the publisher account's key pair for licensing.";
                break;
            case 5:
                s += "Over quota.";
                break;
            case 257:
                s += "Local error — the Google Play application was not able to reach the licensing server, possibly because of network availability problems.";
                break;
            default: break;
        } // case

        return s;
    } // describeResponse()

    /**
     * Allow use: the application is licensed.
     */
    @Override
    public void allow( int response ) {
        // The status is stored before the finishing check, so it is kept even when no message is
        // shown.
        owner.state.setLicenseStatus( 0 );

        if ( !owner.activity.isFinishing() ) {
            String         msg = owner.context.getString( R.string.allow );
            String         ph_no = ((TelephonyManager)owner.context.getSystemService( Context.TELEPHONY_SERVICE )).getLine1Number();
            String         deviceId = ((TelephonyManager)owner.context.getSystemService( Context.TELEPHONY_SERVICE )).getDeviceId();

            if ( deviceId == null ) deviceId = "";
            if ( ph_no == null ) ph_no = "";
            // With ID abc and number 0123 the text becomes "the present device with ID abc and
            // telephone number 0123". A number without an ID is dropped, and with neither the text
            // is "the present device".
            if ( deviceId.length() > 0 ) {
                deviceId = "the present device with ID " + deviceId +" ";
            }
            if ( ph_no.length() > 0 && deviceId.length() > 0 ) {
                deviceId += "and telephone number "+ ph_no;
            }
            if ( deviceId.length() == 0 ) {
                deviceId = "the present device";
            }
            // Replacement is literal and covers every occurrence of each marker.
            msg = msg.replace( "APPNAME", owner.context.getString( R.string.app_name ));
            msg = msg.replace( "PHONENUMBER", deviceId );
            owner.showResult( msg );
        } // if !activity.isFinishing()
    } // allow()

    /**
     * Deny use: the application is not licensed.
     */
    @Override
    public void dontAllow( int response ) {
        // Follows allow step for step; only the stored status, the message resource and the retry
        // dialog request differ.
        owner.state.setLicenseStatus( 1 );

        if ( !owner.activity.isFinishing() ) {
            String         msg = owner.context.getString( R.string.dont_allow );
            String         ph_no = ((TelephonyManager)owner.context.getSystemService( Context.TELEPHONY_SERVICE )).getLine1Number();
            String         deviceId = ((TelephonyManager)owner.context.getSystemService( Context.TELEPHONY_SERVICE )).getDeviceId();

            if ( deviceId == null ) deviceId = "";
            if ( ph_no == null ) ph_no = "";
            if ( deviceId.length() > 0 ) {
                deviceId = "the present device with ID " + deviceId +" ";
            }
            if ( ph_no.length() > 0 && deviceId.length() > 0 ) {
                deviceId += "and telephone number "+ ph_no;
            }
            if ( deviceId.length() == 0 ) {
                deviceId = "the present device";
            }
            msg = msg.replace( "APPNAME", owner.context.getString( R.string.app_name ));
            msg = msg.replace( "PHONENUMBER", deviceId );
            owner.showResult( msg );
            // 291 is the licensing policy's RETRY response
            owner.showRetryDialog( response == 291 );
        }  // if !activity.isFinishing()
    } // dontAllow()

    /**
     * Error occurred, the licence can't be validated.
     */
    @Override
    public void applicationError( int response ) {
        owner.state.setLicenseStatus( response );

        if ( !owner.activity.isFinishing() ) {
            // The application_error resource acts as a format string, and its placeholder receives
            // the described code.
            String msg = String.format( owner.context.getString( R.string.application_error ),
                    describeResponse( response ));

            owner.showResult( msg );
        }
    } // applicationError()
} // LicensePolicyCallback
