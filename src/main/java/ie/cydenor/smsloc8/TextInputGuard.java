/*
 * Holds an EditText and its limits for the helper listener, watcher and filter classes. Watchers
 * call setInputLocked(true) to swap in a filter that blocks insertions, and the backspace listener
 * unlocks the field again.
 */
package ie.cydenor.smsloc8;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class TextInputGuard {
	EditText editText;
	int maxLength;
	int maxDecimals;
		
	public TextInputGuard(EditText et) {
		editText = et;
		// Field initializers run before the constructor body, so keyListener is already built when
		// it is attached here.
		editText.setOnKeyListener(keyListener);
	}
	
	private View.OnKeyListener keyListener = new BackspaceKeyListener(this);
	private TextWatcher lengthWatcher = new MaxLengthWatcher(this);
	private TextWatcher decimalWatcher = new DecimalLengthWatcher(this);
	
	public void setMaxLength(int maximum) {
		maxLength = maximum;
		// Each call adds the watcher again, so calling this twice registers it twice.
		editText.addTextChangedListener(lengthWatcher);
	}	
		
	public void setInputLocked(boolean lock) {		
		if (lock) { // Lock = only delete
			// setFilters replaces any filters already on the field, including length filters set
			// elsewhere, with this single one.
			editText.setFilters(new InputFilter[] 
				{ new DeletionOnlyFilter(this) });
		}
		else { // Unlocked
			editText.setFilters(new InputFilter[] 
				{ new AcceptAllFilter(this) });
			// When limits are overshot, the text watchers
			// lock the editText again.
		}
	}

}
