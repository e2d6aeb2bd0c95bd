/*
 * Stand-in for Google Play services' GoogleCloudMessaging (Play services are not served here and
 * no GCM server can be reached): registration ids are made on the device and upstream messages are
 * accepted and logged.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gives a new object on every call, unlike Play services, which returns one shared instance.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Hands out a new registration id for this app and these senders. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0)
            throw new IOException("INVALID_SENDER");
        return context.getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        Log.i("GoogleCloudMessaging", "upstream message " + msgId + " to " + to + ": " + data);
    }

    /** The type of a received GCM message: its "message_type" extra, a plain message when absent. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
