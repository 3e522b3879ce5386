/*
 * Keeps up to ten distinct auto-response texts, in order of addition, in the "messages" shared
 * preferences as messagePref_i keys plus a messagePref_size count. open must run first: it binds
 * the preferences and, when the store is empty, seeds it with the default response resource.
 * Adding a text already present writes nothing, and adding to a full list drops the oldest text.
 */
package ie.cydenor.smsloc8.support;

import android.content.Context;
import android.content.SharedPreferences;

import ie.cydenor.smsloc8.R;

public class ResponseStore {
    private Context       context;
    private SharedPreferences prefs;
    private String defaultText = "";

    private boolean containsMessage( String txt ) {
        boolean fd = false;
        int     n = prefs.getInt( "messagePref_size", 0 );

        for ( int i=0; i < n && !fd; i++ ) {
            // Matching is exact and case-sensitive; a missing key reads as the empty string.
            String s = prefs.getString("messagePref_"+ i, "" );
            if ( s.equals(txt)) fd = true;
        }
        return fd;
    } // containsMessage()

    public int count() {
        return prefs.getInt("messagePref_size", 0 );
    }

    public void open( Context c ) {
        context = c;
        
        prefs = context.getSharedPreferences( "messages", Context.MODE_PRIVATE );
        // If no sms responses then this is run for the first time
        // so need to copy the default into the sharedpreferences, for posterity...
        if ( prefs.getInt( "messagePref_size", 0) == 0 ) {
            addMessage(context.getString(R.string.default_resptext));
        }
    } // open()

    public boolean addMessage( String txt ) {
        boolean added = false;

        // A duplicate returns false without writing, the same result as a failed commit.
        if ( !containsMessage(txt) ) {
            int         n = prefs.getInt("messagePref_size", 0 );
            SharedPreferences.Editor editor = prefs.edit();
            // List full: shift entries down to make room
            if ( n >= 10 ) {
                // With n = 10, entries 1..9 move to slots 0..8 and the oldest is lost; the new
                // text is then written to slot 9, so the size stays 10.
                for ( int i = 0, j = 0; i < n-1; i++ ) {
                    if ( ++j < n ) {
                        String s = prefs.getString("messagePref_"+ j, null );

                        editor.putString( "messagePref_"+ i, s );
                    }
                }
                n--;
            }
            editor.putString("messagePref_"+ n, txt );
            editor.putInt(   "messagePref_size", n+1 );

            added = editor.commit();
        } // if !duplicate

        return added;
    } // addMessage()

    public int indexOf(String txt) {
        int     n = prefs.getInt("messagePref_size", 0 );
        int    ix = -1;

        // Gives the first matching slot, or -1 when the text is absent.
        for ( int i=0; i< n && ix == -1; i++ ) {
            String s = prefs.getString("messagePref_"+ i, "" );
            if ( s.equals(txt)) ix = i;
        }
        return ix;
    } // indexOf


    /**
     * retrieve list of choices for autoresponder in order of creation
     * 
     */
    public String[] getMessages() {
        String[] strs = null;
        int      n = prefs.getInt("messagePref_size", 0 );

        // An empty store returns null rather than an empty array, so callers must check for it.
        if ( n > 0 )
            strs = new String[n];
        for ( int i=0; i < n; i++ ) {
            String s = prefs.getString("messagePref_"+ i, "" );

            strs[i] = s;
        }
        return strs;
    } // getMessages
} // ResponseStore
