package com.teldevo.picasa;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands them, under a wake lock, to GCMIntentService, which releases the
 * lock once the message is handled.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Targets the service by name in this package, keeping the message's action and extras.
		ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		// Marks the ordered broadcast as handled.
		setResultCode(Activity.RESULT_OK);
	}
}
