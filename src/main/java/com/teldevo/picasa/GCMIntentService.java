/*
 * Receives push messages delivered through GcmBroadcastReceiver and turns each non-empty "product"
 * extra into a system notification that opens MainActivity when tapped. onHandleIntent reads the
 * payload, asks GoogleCloudMessaging for the message type, and prefixes the text for send errors
 * and server-side deletions before handing it to sendNotification. Whatever the outcome, the wake
 * lock held by the receiver is released at the end. The static notification counter is shared by
 * every instance of the service in the process, so successive notifications stack instead of
 * replacing each other.
 */
package com.teldevo.picasa;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {

    // Incremented for every notification so each one gets its own ID
    public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private String message;

    public GCMIntentService() {
        // The name given to IntentService is used for its worker thread, on which onHandleIntent
        // runs.
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i("teldevo", "Notification Data Json :" + intent.getExtras().getString("product"));
        // Kept in a field only so the branches below can use it; each new intent overwrites it.
        message = intent.getExtras().getString("product");

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // A missing or empty product extra posts nothing, but control still falls through to
        // release the wake lock.
        if (message != null && !message.equals("")) {

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.i("teldevo", "Send error: " + message);
                sendNotification("Send error: " + message);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + message);
                Log.i("teldevo", "Deleted messages on server: " + message);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                Log.i("teldevo", "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.

                sendNotification(message);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    // Put the message into a notification and post it.
    private void sendNotification(String msg) {

        // Incremented before use, so the first notification posted in a process gets ID 2, and the
        // count starts again when the process restarts.
        NOTIFICATION_ID++;
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification starts MainActivity through this pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Teldevo")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        // The fresh ID keeps earlier notifications on screen rather than updating the same one;
        // setAutoCancel removes each one when it is tapped.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
