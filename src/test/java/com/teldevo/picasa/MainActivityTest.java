/*
 * Checks MainActivity's overview of the configured course: the texts and counts it shows, the
 * details button that opens the description in a dialog, and the mail, site and store buttons,
 * each checked through the intent it starts.
 */
package com.teldevo.picasa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh activity.
	 */
	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the drawable resource a view's background was created from, so look changes can be
	 * compared by resource id.
	 */
	private int backgroundRes(int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheCourseOfConfigTxt() {
		assertEquals("Retouche photo : les bases", text(R.id.txtViewTitle));
		assertEquals("Retouche photo : les bases", text(R.id.titre));
		assertEquals("Classez, corrigez et partagez vos photos en moins d'une demi-heure.", text(R.id.textView2));
		assertEquals("Claire Martin", text(R.id.auteurName));
		// Five lessons, matching the two chapters of three and two lessons seen in the side menu.
		assertEquals("5", text(R.id.NmbeLeconsDyn));
		assertEquals("24 min", text(R.id.dtotalDyn));
		assertEquals("Français", text(R.id.langueDyn));
		assertEquals("Mars 2026", text(R.id.interLogDyn));
		// The description is loaded as HTML into a WebView, so its text is checked through the
		// last loadDataWithBaseURL call.
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.textView1)).getLastLoadDataWithBaseURL().data
				.contains("importer vos photos"));
		assertNotNull(((ImageView) activity.findViewById(R.id.imgCont)).getDrawable());

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_settings));
	}

	@Test
	public void detailsOpensTheDescriptionAndFermerClosesIt() {
		activity.findViewById(R.id.details).performClick();

		// While the dialog is open, the button shows gradient_one_result with white text.
		assertEquals(R.drawable.gradient_one_result, backgroundRes(R.id.details));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.details)).getCurrentTextColor());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf((WebView) dialog.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data
				.contains("importer vos photos"));
		dialog.findViewById(R.id.fermer).performClick();
		assertFalse(dialog.isShowing());

		// The normal look returns only after a delay, so the looper is moved 500 ms ahead before
		// checking description_background and the blue text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.description_background, backgroundRes(R.id.details));
		assertEquals(Color.parseColor("#35b2e6"), ((TextView) activity.findViewById(R.id.details)).getCurrentTextColor());
	}

	@Test
	public void contactLinksStartMailAndBrowser() {
		activity.findViewById(R.id.email).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertArrayEquals(new String[] { "contact@teldevo.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The mail subject is the course title.
		assertEquals("Retouche photo : les bases", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.findViewById(R.id.lien).performClick();
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.teldevo.example", site.getDataString());

		activity.findViewById(R.id.store).performClick();
		assertEquals("https://store.teldevo.example/formations", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
