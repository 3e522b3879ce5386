/*
 * Text watcher that locks the guarded field to deletions once the part from the first dot onward
 * grows longer than maxDecimals.
 */
package ie.cydenor.smsloc8;

import android.text.Editable;
import android.text.TextWatcher;

class DecimalLengthWatcher implements TextWatcher {
	final TextInputGuard owner;

	DecimalLengthWatcher(TextInputGuard owner) {
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!owner.editText.getText().toString().equalsIgnoreCase("") ) {
			String currentText = owner.editText.getText().toString().trim();
			int dotPos = currentText.indexOf(".");
			if (dotPos >= 0) {
				String decimals = currentText.substring(dotPos);
				// The dot is counted too: with maxDecimals 2, "1.23" gives ".23" of length 3, so
				// the lock comes on as soon as two digits follow the dot.
				if (decimals.length() > owner.maxDecimals) {
					owner.setInputLocked(true);
				}
			}
		}
	}
	
}
