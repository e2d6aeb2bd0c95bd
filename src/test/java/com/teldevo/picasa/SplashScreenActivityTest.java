/*
 * Drives SplashScreenActivity under Robolectric through each startup case: a marker file already
 * present, a zip to unpack, too little storage, no zip so the download service runs, and the
 * long-press shortcut. One more test calls unpackZip on a missing file. setUp makes AsyncTask work
 * synchronous. The opened helper waits for the splash's own thread before reading which activity
 * it started. Tests share the app, data directory and zip path held in fields, and each writes its
 * own files before setting up the activity.
 */
package com.teldevo.picasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sollavex.utils.ExpansionFileAlarmReceiver;
import com.sollavex.utils.ExpansionFileDownloaderService;
import com.sollavex.utils.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Directory that the unpacked entries and the file "d" are read from.
	 */
	private final File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.teldevo.picasa");
	/**
	 * Zip the splash looks for, in the folder Helpers.getSaveFilePath returns for the app.
	 */
	private final File zip = new File(Helpers.getSaveFilePath(app), "main.2.com.teldevo.picasa.obb");

	@Before
	public void setUp() {
		// Runs each AsyncTask's background work at once on the calling thread, so unpacking
		// finishes inside setupActivity.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Total, free and available block counts are all 1000, so the space check passes unless a
		// test registers lower figures.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	private void writeZip() throws Exception {
		// The save folder may not exist yet, and FileOutputStream fails when its parent
		// directories are absent.
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The single entry's path has subfolders and its body is "video", so unpacking must create
		// directories.
		out.putNextEntry(new ZipEntry("movies/01/0101"));
		out.write("video".getBytes());
		out.close();
	}

	/** Lets the splash's task and thread finish and returns the screen it opened. */
	private String opened(SplashScreenActivity splash) throws Exception {
		// Idle first to run what the task posted, join the splash thread, then idle again to
		// deliver what that thread posted back; getNextStartedActivity consumes the started
		// intent.
		shadowOf(Looper.getMainLooper()).idle();
		splash.thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void withTheMarkerGoesOnToMainAndDropsALeftoverZip() throws Exception {
		data.mkdirs();
		// With "d" already in place the zip is gone right after setup, before opened runs, and
		// MainActivity still opens.
		new File(data, "d").createNewFile();
		writeZip();
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertFalse(zip.exists());
		assertEquals(MainActivity.class.getName(), opened(splash));
	}

	@Test
	public void unpacksThePresentZip() throws Exception {
		writeZip();
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertEquals(MainActivity.class.getName(), opened(splash));
		// The progress dialog ends at 100 once the single entry is written.
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		assertEquals("video", new String(Files.readAllBytes(new File(data, "movies/01/0101").toPath())));
		assertFalse(zip.exists());
		assertTrue(new File(data, "d").exists());
	}

	@Test
	public void tooLittleSpaceUnpacksNothing() throws Exception {
		writeZip();
		// Free and available blocks drop to 0 after setUp's figures, so the space check fails.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
		Robolectric.setupActivity(SplashScreenActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Vous n'avez pas assez de mémoire pour charger les videos !",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the refusal the data directory was never created and the zip is left in place.
		assertFalse(data.exists());
		assertTrue(zip.exists());
	}

	@Test
	public void withoutTheZipRunsTheDownloadServiceThenGoesOn() throws Exception {
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		// No zip was written, so the splash shows its dialog and starts the download service.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ExpansionFileDownloaderService.class.getName(), service.getComponent().getClassName());

		// Runs the service's handler once; it stops itself, and the splash still goes on to
		// MainActivity afterwards.
		IntentServiceController<ExpansionFileDownloaderService> controller = Robolectric
				.buildIntentService(ExpansionFileDownloaderService.class, service).create().handleIntent();
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
		assertEquals(MainActivity.class.getName(), opened(splash));

		// The alarm receiver starts the same service component again.
		new ExpansionFileAlarmReceiver().onReceive(app, new Intent());
		assertEquals(service.getComponent(), shadowOf(app).getNextStartedService().getComponent());
	}

	@Test
	public void sevenLongPressesOpenMainAtOnce() {
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// Six long presses open nothing; the seventh starts MainActivity at once and finishes the
		// splash without waiting for its thread.
		for (int i = 0; i < 6; i++)
			content.performLongClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		content.performLongClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unpackZipOfAMissingZipDoesNothing() {
		// Source folder with a trailing slash, destination path, and a file name that doesn't
		// exist; no destination directory gets created.
		new Helpers.Decompress().unpackZip(Helpers.getSaveFilePath(app) + "/", data.getPath(), "none.obb",
				new ProgressDialog(app));
		assertFalse(data.exists());
	}
}
