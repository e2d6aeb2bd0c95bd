package com.sollavex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Screen, network and expansion-file helpers shared by the screens and the downloader.
 */
public class Helpers {

	/** Touch tolerance in pixels around the search box's clear icon. */
	public int fuzz;

	public Helpers(Activity activity) {
		// 10 dp converted to pixels and rounded to the nearest: density 0.75 gives 7.5 + 0.5 = 8.
		fuzz = (int) (10 * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both count as offline.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The name Google Play gives an expansion file: "main.<version>.<package>.obb", or "patch."
	 * instead of "main." for a patch file.
	 */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		// Main file at version 12 gives "main.12.<package>.obb".
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** The folder Google Play saves expansion files into: <external storage>/Android/obb/<package>. */
	public static String getSaveFilePath(Context c) {
		return Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "obb"
				+ File.separator + c.getPackageName();
	}

	public static class Decompress {

		/**
		 * Extracts every entry of zipFolder + zipName under destFolder, creating its folders, and
		 * moves the dialog from 0 to 100 as the entries are written. A missing or unreadable zip is
		 * logged and nothing is thrown.
		 */
		public void unpackZip(String zipFolder, String destFolder, String zipName, ProgressDialog dialog) {
			try {
				// The two parts are joined as they are, so zipFolder must end with a separator.
				ZipFile zip = new ZipFile(zipFolder + zipName);
				try {
					int done = 0;
					dialog.setProgress(0);
					byte[] buffer = new byte[8192];
					for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
						ZipEntry entry = entries.nextElement();
						File out = new File(destFolder, entry.getName());
						if (entry.isDirectory()) {
							out.mkdirs();
						} else {
							// A file entry may come before, or without, the entry for its folder,
							// so the parent folders are made for each file.
							out.getParentFile().mkdirs();
							InputStream in = zip.getInputStream(entry);
							OutputStream os = new FileOutputStream(out);
							// Copies in 8 KB chunks until read reports the end of the entry.
							for (int n; (n = in.read(buffer)) > 0;) {
								os.write(buffer, 0, n);
							}
							os.close();
							in.close();
						}
						// Integer percentage of entries done: with 3 entries it goes 33, 66, 100,
						// and the last entry always gives 100. The loop body only runs when size()
						// is at least 1.
						dialog.setProgress(++done * 100 / zip.size());
					}
				} finally {
					// Closes the archive whether or not every entry was written.
					zip.close();
				}
			} catch (IOException e) {
				Log.e("unpackZip", "Could not unpack " + zipFolder + zipName, e);
			}
		}
	}
}
