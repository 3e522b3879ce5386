/*
 * Turns a location fix into a text reply and sends it by SMS to one phone number. onLocationFound
 * builds the body from the accuracy, then a reverse-geocoded address or a coordinate point, then a
 * map link. It then unregisters itself from ReceiverPositioningAlarm and hands one or two messages
 * to the shared SmsSender, which also supplies the context, the preferences and the signature.
 */
package ie.cydenor.smsloc8;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class LocationSmsSender implements LocationCallback {
	final SmsSender responder;
	private final String header, phoneNumber;
	
	LocationSmsSender(SmsSender r, String hdr, String number) {
		responder = r;
		header = hdr;
		phoneNumber = number;
	}
	
	@Override
	public void onLocationFound(Location loc) {
		StringBuilder msg = new StringBuilder();

        if ( loc == null ) {
            msg.append("Location unknown.");
        } else {
            // Accuracy becomes a whole number: 8.76 scales to 876, rounds to the int 876, and
            // integer division by 100 gives 8.
            int   acc = Math.round( loc.getAccuracy()*100 )/100;
            // The fallback point and the map link show coordinates to four decimals: 53.349805
            // scales to 533498.05, rounds to 533498 and divides back to 53.3498.
            double lat = Math.round( loc.getLatitude()*10000 )/10000.0;
            double lon = Math.round( loc.getLongitude()*10000 )/10000.0;

            msg.append( "I'm within "+ acc +" ms of\n");

            Geocoder geocoder = new Geocoder( responder.context, Locale.getDefault() );

            try {
                List<Address> addrs = geocoder.getFromLocation( loc.getLatitude(), loc.getLongitude(), 1 );

                if ( addrs != null && !addrs.isEmpty()) {
                    Address addr = addrs.get(0);

                    // A max line index of -1 means the address has no lines, so the postal code is
                    // the only text left to use; each address line ends with a newline.
                    if ( addr.getMaxAddressLineIndex() >= 0) {
                        for ( int i = 0; i <= addr.getMaxAddressLineIndex(); i++ ) {
                            msg.append(addr.getAddressLine(i));
                            msg.append("\n");
                        }
                    } else if (addr.getPostalCode() != null) {
                        msg.append(addr.getPostalCode());
                    }
                } else {
                    msg.append("Point (" + lat + "," + lon + ")");
                }
            } catch (IOException e) {
                // address lookup failed; only the map link is sent
            }
            msg.append("\nhttp://maps.google.com/maps?q=" + lat + "," + lon);
        } // if loc == null {} else {}

        String locText = msg.toString();

        // This listener is removed before any sending, whichever branch below then runs.
        ReceiverPositioningAlarm.removeListener(this);

        if (header.length() > 0) {
            String fullMsg = header + "\n" + locText;

            if (responder.prefs.isSmsSignatureIncluded()) {
                fullMsg += SmsSender.signature;
            }

            // Too long for one SMS: send location and header separately
            if (fullMsg.length() > 160) {
                responder.sendSms(phoneNumber, locText + SmsSender.signature);
                responder.sendSms(phoneNumber, header + SmsSender.signature);
            } else {
                responder.sendSms(phoneNumber, fullMsg);
            }
        } else {
            responder.sendSms(phoneNumber, locText + SmsSender.signature);
        }
    }
}
