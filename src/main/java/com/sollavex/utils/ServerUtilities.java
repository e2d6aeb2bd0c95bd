package com.sollavex.utils;

import android.content.Context;
import android.util.Log;

import com.teldevo.picasa.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's push server.
 */
public final class ServerUtilities {

	/**
	 * Sends the device's GCM registration to the server at R.string.url_register_push, as a
	 * form-encoded POST of name, email and regId, and tells the screen how it went.
	 */
	public static void register(Context context, String name, String email, String regId) {
		String message;
		try {
			// Each value is URL-encoded, so "@" in an email is sent as "%40".
			String body = "name=" + URLEncoder.encode(name, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
					+ "&regId=" + URLEncoder.encode(regId, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.url_register_push))
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the response code completes the request; any status other than 200 is
			// handled like a network failure.
			int status = conn.getResponseCode();
			conn.disconnect();
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("Post failed with error code " + status);
			message = context.getString(R.string.server_registered);
		} catch (IOException e) {
			Log.e("teldevo", "Push registration not sent: " + e);
			message = context.getString(R.string.server_register_error);
		}
		// The screen hears of every attempt, with the success or the error text.
		CommonUtilities.displayMessage(context, message);
	}
}
