/*
 * Input filter that accepts every edit by returning null, which makes Android keep the typed text
 * unchanged.
 */
package ie.cydenor.smsloc8;

import android.text.InputFilter;
import android.text.Spanned;

class AcceptAllFilter implements InputFilter {
	final TextInputGuard owner;

	AcceptAllFilter(TextInputGuard owner) {
		this.owner = owner;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return null;
	}

}
