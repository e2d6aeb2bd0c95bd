/*
 * Stand-in for the Play expansion-file downloader library's DownloaderService (the library and the
 * licence server behind it are not served here). Before any download the service asks the licence
 * server where the expansion file is; the licence server's stand-in always refuses, so nothing is
 * downloaded and the service stops itself.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sollavex.utils.Helpers;

public abstract class DownloaderService extends IntentService {

    public static Helpers Helpers_2;
    public static Context cc;

    public DownloaderService() {
        super("DownloaderService");
    }

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!licenceServerAllows(getPackageName(), getPublicKey(), getSALT())) {
            Log.w("LVLDL", "STATE_FAILED_UNLICENSED: " + getPackageName() + " is not licensed, nothing is downloaded");
            stopSelf();
        }
    }

    /** Stand-in for the licence server: it always refuses. */
    private static boolean licenceServerAllows(String packageName, String publicKey, byte[] salt) {
        return false;
    }
}
