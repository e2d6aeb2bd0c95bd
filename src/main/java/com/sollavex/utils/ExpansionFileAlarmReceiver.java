/*
 * Restarts the expansion-file download when its alarm fires. It hands the downloader library a
 * pending intent for SplashScreenActivity along with the service class to run.
 */
package com.sollavex.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.teldevo.picasa.SplashScreenActivity;

/**
 * Receives the download service's alarms and starts the service again.
 */
public class ExpansionFileAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent across alarms and
		// updates it instead of adding new ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, SplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, pendingIntent,
					ExpansionFileDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("apk-expansion-files", "NameNotFoundException occurred. " + e.getMessage(), e);
		}
	}
}
