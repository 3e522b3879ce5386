package ie.cydenor.smsloc8;

import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ShareAppClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		com.google.a.a.a.n.b().a("ui_action", "button_press", "share_app", 0L);
    	// Sharing is handled entirely by the activity.
    	activity.shareApp();
	}

}
