/*
 * Covers push messaging under Robolectric. It checks GCM registration when MainActivity starts,
 * the form POST caught by a local HTTP server, and the id kept in SharedPreferences so that a
 * second start posts nothing. It also checks that GCM messages pass from GcmBroadcastReceiver to
 * GCMIntentService and become notifications.
 */
package com.teldevo.picasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the body of each POST the local server receives, in arrival order.
	 */
	private final List<String> posts = new ArrayList<String>();
	private HttpServer server;

	/**
	 * The registration id is stored in the preferences named after SplashScreenActivity.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences(SplashScreenActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	@After
	public void stopServer() {
		// Stops the server after any test that started one, freeing the fixed port.
		if (server != null)
			server.stop(0);
	}

	@Test
	public void withoutPlayServicesTheErrorDialogShowsAndNothingRegisters() {
		// Runs AsyncTasks on the calling thread, so registration ends inside setupActivity.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
				.contains("Google Play"));
		assertFalse(prefs().contains(MainActivity.PROPERTY_REG_ID));
	}

	@Test
	public void registersOnceAndKeepsTheStoredId() throws Exception {
		// POSTs reach this handler only if url_register_push names this host, port and /register
		// path. A 200 reply with no body makes register report server_registered.
		server = HttpServer.create(new InetSocketAddress("localhost", 18717), 0);
		server.createContext("/register", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			posts.add(body.toString("UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Installing the Play Services package makes the availability check pass, unlike in the
		// test above.
		shadowOf(app.getPackageManager()).installPackage(gms);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		Robolectric.setupActivity(MainActivity.class);
		String regId = prefs().getString(MainActivity.PROPERTY_REG_ID, "");
		assertFalse(regId.isEmpty());
		assertEquals(1, posts.size());
		// URLEncoder turns the email's @ into %40, and the id is encoded the same way.
		assertEquals("name=appuser&email=appuser%40mail.example&regId=" + java.net.URLEncoder.encode(regId, "UTF-8"),
				posts.get(0));
		Intent shown = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(app.getString(R.string.server_registered), shown.getStringExtra("message"));

		// A second start finds the stored id, so no second POST is sent and the id stays the same.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(1, posts.size());
		assertEquals(regId, prefs().getString(MainActivity.PROPERTY_REG_ID, ""));
	}

	/** Delivers a GCM message as the system would and returns the notifications posted so far. */
	private List<Notification> push(String messageType, String product) {
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.teldevo.picasa")
				.putExtra("product", product);
		if (messageType != null)
			gcm.putExtra("message_type", messageType);
		// Sent ordered so the receiver may set a result code. Idling the looper runs the receiver,
		// and its started service is the intent read next.
		app.sendOrderedBroadcast(gcm, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent handed = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), handed.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, handed).create().handleIntent();
		// handleIntent runs the service synchronously, so the wake lock from startWakefulService
		// must already be released.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Notifications add up across calls, which is why later checks use indexes 1 and 2.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushedMessagesBecomeNotifications() {
		// An empty product posts no notification.
		assertEquals(0, push(null, "").size());

		Notification n = push(null, "Nouvelle leçon en ligne").get(0);
		assertEquals("Nouvelle leçon en ligne", shadowOf(n).getContentText());
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		assertEquals("Send error: x", shadowOf(push("send_error", "x").get(1)).getContentText());
		assertEquals("Deleted messages on server: y", shadowOf(push("deleted_messages", "y").get(2)).getContentText());
	}
}
