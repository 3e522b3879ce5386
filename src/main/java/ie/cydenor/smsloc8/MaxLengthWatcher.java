/*
 * Locks the owner's input once its field's trimmed text reaches maxLength; nothing here unlocks it
 * again.
 */
package ie.cydenor.smsloc8;

import android.text.Editable;
import android.text.TextWatcher;

class MaxLengthWatcher implements TextWatcher {
	final TextInputGuard owner;

	MaxLengthWatcher(TextInputGuard owner) {
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	/**
	 * Reads the owner's editText rather than s; with maxLength 5, "ab   " trims to 2 and stays
	 * open, while "abcde" locks.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Locks once the trimmed text reaches maxLength; empty text never locks, even with a
		// maxLength of 0.
		if (!owner.editText.getText().toString().equalsIgnoreCase("") 
			   && owner.editText.getText().toString().trim().length() >= owner.maxLength) {
			owner.setInputLocked(true);
		}
	}
	
}
