/*
 * Stand-in for the Play expansion-file downloader library's DownloaderClientMarshaller (the
 * library is not served here): starts the app's download service.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

public class DownloaderClientMarshaller {

    /** The PendingIntent that opens the app from the download notification. */
    private static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Starts serviceClass to fetch the expansion files of the installed version of this app.
     *
     * @throws NameNotFoundException when the app's own package can't be found
     */
    public static void startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        // Always starts it. The library starts it only when files still need downloading.
        context.startService(intent);
    }
}
