/*
 * Shows the details of one course, read from the asset config.txt, and wires its buttons: a
 * description dialog, an email composer, two web links, and a sliding side menu whose lesson rows
 * open LessonActivity. onCreate must call init first, because every listener it attaches relies on
 * the views, dialog and side menu that init creates. After that it checks Google Play services and
 * connectivity, loads any stored GCM registration ID, and starts RegisterAsynctask when no ID
 * matches the current app version. Each button turns white on a gradient when pressed, and unclick
 * puts its normal look back half a second later.
 */
package com.teldevo.picasa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavex.beans.Application;
import com.sollavex.beans.SideMenu;
import com.sollavex.utils.Constants;
import com.sollavex.utils.Helpers;
import com.sollavex.utils.OnSwipeTouchListener;
import com.sollavex.utils.ServerUtilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	private ListView lv;
	private AlertDialog mDialog;
	private TextView dTotal;
	private TextView nbreLecons;
	private TextView langue;
	private TextView authoredon;
	private TextView auteurName;
	private TextView accroche;
	private TextView formation;
	private TextView titre;
	private TextView lien;

	private TextView email;
	private TextView store;

	private Application application;
	private Handler handler;
	private View descAlertView;
	private ImageView imgContent;

	private Context context;

	private WebView description;
	private SideMenu sideMenu;

	// Notification google services

	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Preference key for the stored registration ID, kept in the preference file named after
	 * SplashScreenActivity.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * The version code is stored next to the ID so that getRegistrationId can discard an ID saved
	 * by an earlier build.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code handed to the Play services error dialog.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	RegisterAsynctask mRegisterAsynctask;
	private GoogleCloudMessaging gcm = null;

	/**
	 * Starts as null. onCreate fills it from preferences, and RegisterAsynctask overwrites it from
	 * its background thread.
	 */
	private String regid = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must run before the listeners below, because they use descAlertView, mDialog, sideMenu and
		// the text fields that init() assigns.
		init();

		// google Push shit
		context = getApplicationContext();

		// Registration is skipped when Play services is missing or there is no connection;
		// checkPlayServices may also show a dialog or finish the activity.
		if (checkPlayServices() && Helpers.isConnectingToInternet(context)) {

			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(context);
			Log.i("teldevo", "regi id before test >>>>> "+regid);
			
			// An empty string means either that nothing was stored or that the stored ID belongs
			// to another app version, so a new registration is needed.
			if (regid.equals("")) {
				mRegisterAsynctask = new RegisterAsynctask();
				mRegisterAsynctask.execute(new String[] { MainActivity.this.regid });

			} else {
				Log.d("teldevo", "No valid Google Play Services APK found or conection doesnt exist");
			}

		}

		// Histoire pop up
		if (findViewById(R.id.details) != null) {

			findViewById(R.id.details).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Shows the pressed look first; unclick below restores it after the delay.
					findViewById(R.id.details).setBackgroundResource(R.drawable.gradient_one_result);
					((TextView) findViewById(R.id.details)).setTextColor(Color.parseColor("#FFFFFF"));
					((WebView) descAlertView.findViewById(R.id.wv)).loadDataWithBaseURL("",
							"<div style='text-align:justify;color:#333'>" + application.getDescription() + "</div>",
							"text/html", "utf-8", "");
					mDialog.show();
					unclick(((TextView) findViewById(R.id.details)));
				}
			});

			// The close button is inside the inflated dialog view, not in the activity layout, so
			// it has to be looked up there.
			descAlertView.findViewById(R.id.fermer).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					descAlertView.findViewById(R.id.fermer).setBackgroundResource(R.drawable.gradient_one_result);
					((TextView) descAlertView.findViewById(R.id.fermer)).setTextColor(Color.parseColor("#FFFFFF"));
					mDialog.cancel();
					unclick(((TextView) descAlertView.findViewById(R.id.fermer)));
				}
			});

		}

		// Contact
		if (email != null) {
			email.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					email.setBackgroundResource(R.drawable.gradient_one_result);
					email.setTextColor(Color.parseColor("#FFFFFF"));
					// Opens a plain-text send chooser, filling in the address from resources and
					// using the course name as the subject.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.email) });
					intent.putExtra(Intent.EXTRA_SUBJECT, application.getName());
					intent.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(intent);
					unclick(email);
				}
			});

			// on success
			lien.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					lien.setBackgroundResource(R.drawable.gradient_one_result);
					lien.setTextColor(Color.parseColor("#FFFFFF"));
					// The scheme is added here, so the string resource holds only the host and
					// path.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://" + getResources().getString(R.string.lien)));
					startActivity(browserIntent);
					unclick(lien);
				}
			});

			// teldevo store
			store.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					store.setBackgroundResource(R.drawable.gradient_one_result);
					store.setTextColor(Color.parseColor("#FFFFFF"));
					// Same approach as the link button, but with an https scheme.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://" + getResources().getString(R.string.store)));
					startActivity(browserIntent);
					unclick(store);
				}
			});

		}

		
		
// Slide menu latérale.

		findViewById(R.id.showMenu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sideMenu.slideMenu(sideMenu.SHOW);
			}
		});

		// On the main body, a tap or a left swipe hides the menu and a right swipe shows it, and
		// only in portrait orientation.
		findViewById(R.id.mainBody).setOnTouchListener(new OnSwipeTouchListener() {

			@Override
			public void onTouch(MotionEvent e) {

				// The slide menu view is looked up again on each event, and the handler does
				// nothing when the layout lacks it.
				if (findViewById(R.id.slideMenu) != null) {
					if (findViewById(R.id.slideMenu).getVisibility() == View.VISIBLE
							&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

						sideMenu.slideMenu(sideMenu.HIDE);
					}
				}
			}

			@Override
			public void onSwipeRight() {
				if (findViewById(R.id.slideMenu) != null) {
					if (findViewById(R.id.slideMenu).getVisibility() == View.GONE
							&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						sideMenu.slideMenu(sideMenu.SHOW);
					}
				}
			}

			@Override
			public void onSwipeLeft() {
				Log.d("slide", "oui");
				if (findViewById(R.id.slideMenu) != null) {
					if (findViewById(R.id.slideMenu).getVisibility() == View.VISIBLE
							&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

						sideMenu.slideMenu(sideMenu.HIDE);
					}
				}
			}
		});

		sideMenu.getLv().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				Intent i = new Intent(MainActivity.this, LessonActivity.class);
				// The list position is one ahead of the adapter index, so tapping position 3 reads
				// adapter item 2. Chapter rows open nothing.
				if (!sideMenu.getMenuAdapter().getItem(position - 1).isChapter()) {
					// The row id, cast to int, is what both the adapter and LessonActivity
					// take as the selected index.
					sideMenu.getMenuAdapter().setSelected((int) id);
					// passer la leçon
					i.putExtra("lesson", sideMenu.getMenuAdapter().getItem(position - 1).getLesson());
					// passer la position pour le backgroud pour le backgroud rouge
					i.putExtra("selected", (int) id);
					// The course name goes with the lesson so LessonActivity can show it.
					i.putExtra("formation",application.getName());
					startActivity(i);
				}
			}
		});
		
		
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the check again each time the activity returns, so a user who dismissed the error
		// dialog sees it again; the result is ignored here.
		checkPlayServices();
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Any code other than SUCCESS returns false: recoverable errors show a dialog, and any
		// other error finishes the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.d("teldevo", "This device is not supported - Google Play Services.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.equals("")) {
			Log.d("teldevo", "Registration ID not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.d("teldevo", "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**@param context
	 *            application's context.
	 */

	private SharedPreferences getGCMPreferences(Context context) {

		// Uses the activity's own getSharedPreferences, with a private file named after
		// SplashScreenActivity, so the ID is shared with any code that opens the same name.
		return getSharedPreferences(SplashScreenActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Reads versionCode from the PackageManager and turns a NameNotFoundException into an
	 * unchecked RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registers with GCM, sends the registration ID to the server and then
	 * sends an upstream test message.
	 */

	class RegisterAsynctask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			// Gets the GoogleCloudMessaging instance here as well, in case onCreate did not set
			// it.
			if (gcm == null) {
				gcm = GoogleCloudMessaging.getInstance(context);
			}
			try {

				// On IOException regid keeps its earlier value, which here is the empty string
				// from getRegistrationId, so nothing is sent to the server below.
				regid = gcm.register(context.getString(R.string.sender_id));
				// The ID and the current version code are written together, and commit writes them
				// synchronously on this background thread.
				getGCMPreferences(context).edit().putString(PROPERTY_REG_ID, regid)
						.putInt(PROPERTY_APP_VERSION, getAppVersion(context)).commit();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Only a non-empty ID is reported to the server, together with fixed user name and
			// email values.
			if (regid != null && !regid.equals("")) {
				// Send the registration ID to the server so it can push
				// messages to this device.
				Log.i("teldevo", "Registration Id register async >>>>>> " + regid);
				ServerUtilities.register(context, "appuser", "appuser@mail.example", regid);
			}

			// A second task sends an upstream test message to the sender's GCM address with
			// message ID "2". Any failure only changes the returned status text.
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					Log.i("teldevo", "do inbackgound register >>>");
					String msg;
					try {
						Bundle data = new Bundle();
						data.putString("my_message", "Hello World");
						data.putString("my_action", "com.google.android.gcm.demo.app.ECHO_NOW");
						gcm.send(context.getString(R.string.sender_id) + "@gcm.googleapis.com",
								"2", data);
						msg = "Sent message";
					} catch (Exception ex) {
						msg = "Error :" + ex.getMessage();
					}
					return msg;
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);

				}

			}.execute(null, null, null);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}


	/**
	 * Must run before any listener is attached. It loads the configuration, fills the detail
	 * views, builds the description dialog and creates the side menu.
	 */
	private void init() {

		// Created on the UI thread, so the runnables that unclick posts run on the UI thread too.
		handler = new Handler();
		// On Success
		lien = (TextView) findViewById(R.id.lien);
		// contact
		email = (TextView) findViewById(R.id.email);
		// Store
		store = (TextView) findViewById(R.id.store);

		// If the asset cannot be opened, is stays null and is passed on as it is.
		InputStream is = null;
		try {
			is = getAssets().open("config.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

		String content = Constants.convertStreamToString(is);

		// remplir configuration
		Constants.CsteApplication = Constants.parseApplications(content);

		application = Constants.CsteApplication;
		description = ((WebView) findViewById(R.id.textView1));
		description.loadDataWithBaseURL("",
				"<div style='text-align:justify;color:#333'>" + application.getDescription() + "</div>", "text/html",
				"utf-8", "");
		description.setBackgroundColor(Color.TRANSPARENT);
		accroche = ((TextView) findViewById(R.id.textView2));
		accroche.setText(application.getAccroche());
		imgContent = ((ImageView) findViewById(R.id.imgCont));

		// The image asset is named after the course SKU plus ".png". If it cannot be opened, bit
		// stays null and the image view is given null.
		Bitmap bit = null;
		try {
			InputStream image = getResources().getAssets().open(application.getSku() + ".png");
			bit = BitmapFactory.decodeStream(image);
			image.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgContent.setImageBitmap(bit);
		// titre
		formation = ((TextView) findViewById(R.id.txtViewTitle));
		formation.setText(application.getName());
		titre = (TextView) findViewById(R.id.titre);
		titre.setText(application.getName());
		// auteur
		auteurName = ((TextView) findViewById(R.id.auteurName));
		auteurName.setText(application.getAuthorname());
		// nombre lecons
		nbreLecons = ((TextView) findViewById(R.id.NmbeLeconsDyn));
		// Appending "" turns the count into a String, so setText(CharSequence) is called instead
		// of the overload that takes a string resource ID.
		nbreLecons.setText(application.getMoviecount() + "");
		// durreatutotale
		dTotal = ((TextView) findViewById(R.id.dtotalDyn));
		dTotal.setText(application.getTotaltime());
		// language
		langue = ((TextView) findViewById(R.id.langueDyn));
		langue.setText(application.getLanguage());
		// internautes
		authoredon = ((TextView) findViewById(R.id.interLogDyn));
		authoredon.setText(application.getAuthoredon());

		// ContextView
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once with no parent and reused as the dialog's content every time it opens.
		descAlertView = factory.inflate(R.layout.desc_alert, null);

		mDialog = new AlertDialog.Builder(this).setView(descAlertView).create();

		lv = (ListView) findViewById(R.id.lvv);

		// Stays -1 when the activity was started without a "selected" extra.
		int selected = -1;

		if (getIntent().getExtras() != null) {
			selected = getIntent().getExtras().getInt("selected", -1);
		}
		sideMenu = new SideMenu(this, findViewById(R.id.slideMenu), lv, R.layout.menu_list_recherche, selected,
				(TextView) findViewById(R.id.no_result));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}

	/**
	 * Restores the normal background, text colour and padding of a pressed button 500 ms after it
	 * was clicked. The handler belongs to the UI thread, so runOnUiThread runs the inner runnable
	 * straight away.
	 */
	public void unclick(final TextView v) {

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource(R.drawable.description_background);
						v.setTextColor(Color.parseColor("#35b2e6"));
						// Normal-size screens get 20 px of padding, and all other sizes get 10 px.
						if ((getResources().getConfiguration().screenLayout
								& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
							v.setPadding(20, 20, 20, 20);
						} else {
							v.setPadding(10, 10, 10, 10);
						}
					}
				});
			}
		}, 500);
	}

	/**
	 * While the slide menu is visible, Back closes it and is consumed. Otherwise Back gets the
	 * default handling, which leaves the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (findViewById(R.id.slideMenu) != null && findViewById(R.id.slideMenu).getVisibility() == View.VISIBLE) {
				sideMenu.slideMenu(sideMenu.HIDE);
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		// Keys other than Back, and a Back press that closed the menu, reach this line and return
		// false.
		return false;
	}

}
