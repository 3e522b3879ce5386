/*
 * Input filter for a locked field: insertions are replaced with nothing, while deletions pass
 * through.
 */
package ie.cydenor.smsloc8;

import android.text.InputFilter;
import android.text.Spanned;

class DeletionOnlyFilter implements InputFilter {
	final TextInputGuard owner;

	DeletionOnlyFilter(TextInputGuard owner) {
		this.owner = owner;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// A deletion arrives as an empty source; returning null keeps it, and returning "" blocks
		// any inserted text.
		if (source.length() < 1) {  
	    	return null;  
	    }  
		return "";  
	}

}
