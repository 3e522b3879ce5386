/*
 * Key listener that unlocks the guarded field whenever the delete key is seen, so locked input can
 * be edited again.
 */
package ie.cydenor.smsloc8;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {
	final TextInputGuard owner;
	
	BackspaceKeyListener(TextInputGuard owner) {
		this.owner = owner;
	}
	
	@Override  
	public boolean onKey(View v, int keyCode, KeyEvent event) {  
    	if (keyCode == KeyEvent.KEYCODE_DEL) {  
    		owner.setInputLocked(false);  
    	}  
    	// Returning false lets the field still handle the key, so the deletion itself goes ahead.
    	return false;  
    }  
}
