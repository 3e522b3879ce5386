/*
 * Single-method contract for code that receives a found location.
 */
package ie.cydenor.smsloc8;

import android.location.Location;

public interface LocationCallback {
	void onLocationFound(Location loc);
}
