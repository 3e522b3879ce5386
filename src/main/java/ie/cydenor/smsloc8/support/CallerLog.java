/*
 * Keeps a rolling log of up to 100 caller numbers, each with the time it was added, in the
 * "callers" shared preferences as indexed keys plus a size count. A context must be set, through
 * the constructor or setContext, before any other method runs. When the preferences report expired
 * or subscribed, isRecentCaller checks whether a number was logged within a given number of
 * minutes and logs numbers it has not seen.
 */
package ie.cydenor.smsloc8.support;

import android.content.Context;
import android.content.SharedPreferences;

import ie.cydenor.smsloc8.AppPreferences;

public class CallerLog {
    private Context context;
    private SharedPreferences prefs;
    private String tag = "";

    /** empty constructor */
    public CallerLog() {}

    public CallerLog( Context c ) {
        context = c;

        prefs = context.getSharedPreferences( "callers", Context.MODE_PRIVATE );
    } // CallerLog()

    public void clearCallers() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    } // clearCallers()

    public void setContext( Context c ) {
        context = c;
        
        prefs = context.getSharedPreferences( "callers", Context.MODE_PRIVATE );
    }
    
    public boolean addCaller( String c ) {
        // Entries live under callerNumPref_i and callerTimePref_i for i from 0 to size-1; a
        // missing size reads as an empty log.
        int                         n = prefs.getInt("callerNumPref_size", 0 );
        SharedPreferences.Editor editor = prefs.edit();

        // List full: shift entries down to make room
        if ( n >= 100 ) {
            // Each pass copies entry i+1 into slot i, which drops the oldest entry at slot 0. With
            // n = 100, slots 1..99 move to 0..98 and the new caller lands in slot 99, so the size
            // stays 100.
            for ( int i = 0, j = 0; i < n-1; i++ ) {
                if ( ++j < n ) {
                    String s = prefs.getString("callerNumPref_"+ j, null );
                    long   t = prefs.getLong("callerTimePref_"+j,  0 );

                    editor.putString( "callerNumPref_"+ i, s );
                    editor.putLong(   "callerTimePref_"+i, t );
                }
            }
            n--;
        }
        editor.putString("callerNumPref_"+  n, c );
        editor.putLong(  "callerTimePref_"+ n, System.currentTimeMillis() );
        editor.putInt(   "callerNumPref_size", n+1 );
        return editor.commit();
    }

    public boolean isRecentCaller( String c, int m ) {
        AppPreferences   appPrefs = new AppPreferences(context);
        if( appPrefs.isExpired() || appPrefs.isSubscribed() ) {
           int         n = prefs.getInt("callerNumPref_size", 0 );
           // Converts the window to milliseconds: m = 5 gives 5*60*1000 = 300000. The long literal
           // keeps the product from overflowing int.
           long        dt = m*60L*1000;
           boolean     rv = false;
           boolean     fd= false;
           long        t = 0;

           for ( int i = 0; i < n && !fd; i++ ) {
               String s = prefs.getString( "callerNumPref_"+ i, null );
               if ( s.equals( c )) {
                   t = prefs.getLong("callerTimePref_"+ i, t );
                   fd = true;
               }
           }
           if ( fd ) {
               // Check of caller not too long ago
               if ( System.currentTimeMillis() - t < dt )
                   rv = true;
           } else {
               addCaller( c );
           }
           return rv;
        } //if subscribed || expired
        return false;
    } // isRecentCaller
} // CallerLog
