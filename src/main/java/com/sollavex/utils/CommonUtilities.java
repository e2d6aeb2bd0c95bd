package com.sollavex.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

    public static final String SENDER_ID = "YOUR_SENDER_ID"; // Place here your Google project id

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context   application's context.
     * @param message   message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Any receiver registered for DISPLAY_MESSAGE_ACTION gets the message under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
