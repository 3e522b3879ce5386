/*
 * Lets the user blacklist one contact group. onCreate queries the contacts provider for groups
 * that have at least one phone number, keeps them as BlacklistEntry objects in the groups list,
 * and shows them through BlacklistAdapter. A tap stores the tapped entry's group id and title. On
 * back press and again on destroy, the last stored choice is saved through AppPreferences, but
 * only if an item was tapped.
 */
package ie.cydenor.smsloc8.activities;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsBlacklist extends ListActivity {

	//----- general housekeeping
	
	private Context appContext;
	final AppPreferences settings = new AppPreferences();
	
	
	//----- main ui elements
	
    private String selectedId = "";				// key of last selected list item
    private String selectedTitle = "";
    
    /**
     * Filled once in onCreate; positions from list clicks index straight into it.
     */
    List groups = new ArrayList();
    
    
	//----- implementation code
	
    // loads the contact groups that have phone numbers
    private List loadGroups() {
    	
    	List resultList = new ArrayList();

  		ContentResolver cr = this.getContentResolver();
  		String[] projection = new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE, ContactsContract.Groups.SUMMARY_COUNT, ContactsContract.Groups.SUMMARY_WITH_PHONES };
  		// Uses the summary URI so the phone count column can be filtered on: only groups with a
  		// phone count above zero, sorted by title A to Z.
  		Cursor cursor = cr.query(ContactsContract.Groups.CONTENT_SUMMARY_URI, projection, ContactsContract.Groups.SUMMARY_WITH_PHONES+">0", null, ContactsContract.Groups.TITLE+" ASC");
  		
  		if(cursor.getCount() > 0) {
  			// The cursor starts before the first row, so each moveToNext reads one group until
  			// none remain.
  			while(cursor.moveToNext()) {
  				BlacklistEntry entry = new BlacklistEntry(this);
  				// The group _ID is kept in groupId and the title in label.
  				entry.groupId = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID));
  				entry.label = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
  				resultList.add(entry);
  			}
  		}
  		// Closed after all rows are copied into entries, so nothing keeps the cursor afterwards.
  		cursor.close();

  		return resultList;
  		
	}


    private void saveBlacklist() {
     
        // Nothing is saved, and no toast shown, when no item was tapped during this visit.
        if (selectedId.length() > 0 || selectedTitle.length() > 0) {
        	settings.saveBlacklist(selectedId, selectedTitle);
        	Toast.makeText(appContext, "blacklist settings saved", Toast.LENGTH_SHORT).show();
        }
 
    	return;
    }


    //----- Activity lifecycle
    
	// journaling state of activity
	@Override
    public void onBackPressed(){
		 saveBlacklist();
		 finish();
    }
	
    @Override
    public void onDestroy() {
        saveBlacklist();
        finish();
    	super.onDestroy();
    }


    @Override		// called when first loaded
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		EasyTracker.getInstance().setContext(this);
		
		setContentView(R.layout.settingsblacklist);
		appContext = getApplicationContext();
		settings.setContext(appContext);

		// Groups are loaded before the adapter is set, since the adapter is built from this
		// activity after the list exists.
		groups = loadGroups();
		setListAdapter(new BlacklistAdapter(this, this));

     }


    @Override					// callback for list item selection
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// The click position is used as an index into groups, which assumes the list shows groups
    	// in the same order.
    	BlacklistEntry entry = (BlacklistEntry) groups.get(position);
    	Toast.makeText(this.getBaseContext(), entry.label+" group blacklisted", Toast.LENGTH_LONG).show();
   
    	// Each tap replaces the earlier choice, so only the last tapped group is saved.
    	selectedId = entry.groupId;
    	selectedTitle = entry.label;

   }

    
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
