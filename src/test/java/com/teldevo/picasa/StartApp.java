/*
 * Builds the splash from a launcher intent, runs any service it starts, waits for it to hand over,
 * then builds the activity it opened and prints its labels and menu rows. The splash thread runs
 * for real while the main looper only advances when idled, so progress relies on polling and
 * idling in turn.
 */
package com.teldevo.picasa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sollavex.beans.MenuItem;
import com.sollavex.utils.ExpansionFileDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app in Robolectric as a launcher does and prints the main screen it reaches
 * (README: "Start the app"). The host only runs what the app asks it to run: the download service
 * the splash starts, the splash's task and thread.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device's storage: 1 GB free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent service;
		// Drains the started services, running each handler once and destroying those that stopped
		// themselves.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("host runs service " + service.getComponent().getClassName());
			IntentServiceController<ExpansionFileDownloaderService> controller = Robolectric
					.buildIntentService(ExpansionFileDownloaderService.class, service).create().handleIntent();
			if (shadowOf(controller.get()).isStoppedBySelf())
				controller.destroy();
		}
		// Polls for up to 20000 ms, idling every 20 ms, because the splash's thread posts its
		// results to a looper that only runs when idled; past the timeout the join below still
		// waits.
		for (long end = System.currentTimeMillis() + 20000; !splash.isFinishing() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		splash.thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		// The intent the splash started is reused to build MainActivity.
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("splash opened " + next.getComponent().getShortClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Each id is printed under its resource entry name with the text of its TextView.
		for (int id : new int[] { R.id.txtViewTitle, R.id.textView2, R.id.auteurName, R.id.NmbeLeconsDyn,
				R.id.dtotalDyn, R.id.langueDyn, R.id.interLogDyn }) {
			System.out.println(main.getResources().getResourceEntryName(id) + ": "
					+ ((TextView) main.findViewById(id)).getText());
		}
		ListAdapter menu = ((android.widget.ListView) main.findViewById(R.id.lvv)).getAdapter();
		// Counting starts at 1, so row 0 is not printed; every other row is cast to MenuItem.
		for (int i = 1; i < menu.getCount(); i++) {
			MenuItem row = (MenuItem) menu.getItem(i);
			System.out.println((row.isChapter() ? "menu chapter: " : "menu   lesson: ") + row.getText());
		}
	}
}
