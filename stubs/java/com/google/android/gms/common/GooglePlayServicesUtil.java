/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (Play services are not served here):
 * Play services count as available when the package com.google.android.gms is installed.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /** A missing Play services package can be installed by the user. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    /**
     * errorCode and requestCode are ignored. Play services gives null for codes that aren't
     * recoverable.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Services Google Play")
                .setMessage("Les services Google Play sont absents de cet appareil.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
