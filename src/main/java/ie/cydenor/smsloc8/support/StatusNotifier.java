/*
 * Shows or clears one ongoing status-bar notification that tells whether the geolocator or the
 * auto-responder is on. attach must be called first: it stores the context and the preferences'
 * context in static fields shared by all instances, then refreshes the notification. Both states
 * post under the same id, and the geolocator text wins when both are on.
 */
package ie.cydenor.smsloc8.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;

public class StatusNotifier {
  public final int geolocatorNotifyId = 1;
  public final int autoresponderNotifyId = 2;
  private static Context context;
  private Notification notification = null;
  private static AppPreferences state = new AppPreferences();

  public void updateNotification() {
    boolean   ongoing;
    NotificationManager notificationManager =
        (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
    int         n = 0;

    if ( state.isGeolocatorEnabled() ) n++;
    if ( state.isAutoResponseActive() ) n++;
    ongoing = n > 0;

    if ( ongoing ) {
      String      tickerText, contentText;
      long        when = System.currentTimeMillis();
      // The intent targets the attached context's own class, so tapping the notification opens
      // that activity when an activity was attached.
      Intent      notificationIntent = new Intent( context, context.getClass());
      PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );

      if ( state.isGeolocatorEnabled() ) {
        tickerText = "Geolocator ON";
        contentText = "Geolocator is on";
      } else if ( state.isAutoResponseActive() ) {
        tickerText = "Autoresponder ON";
        contentText = "Autorepsonder is on";
      } else {
        tickerText = "";
        contentText = "";
      }
      notification = new Notification( R.drawable.ic_status, tickerText, when );
      notification.setLatestEventInfo( context, "SMS Loc8", contentText, contentIntent );
      // Posting under the same id replaces any earlier notification rather than adding another.
      notificationManager.notify( geolocatorNotifyId, notification );
    } else {
      notificationManager.cancel( geolocatorNotifyId );
      notification = null;
    }
  } // updateNotification

  public void attach( Context c ) {
    context = c;
    state.setContext( context );

    updateNotification();
  } // attach
} // StatusNotifier
