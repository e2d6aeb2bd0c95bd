/*
 * Drives MainActivity's side menu under Robolectric on the course from the app's config. It checks
 * opening and closing by button, swipe and back key, the view type each row takes from its place
 * in its chapter and from the selected lesson, and searching with the clear icon.
 */
package com.sollavex.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavex.utils.MenuAdapter;
import com.teldevo.picasa.MainActivity;
import com.teldevo.picasa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh screen; one test swaps
	 * in a screen started with "selected".
	 */
	private MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	/** Lets the 500 ms slide finish first. */
	private int menuVisibility() {
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return activity.findViewById(R.id.slideMenu).getVisibility();
	}

	/** A gesture on the main body from x1 to x2 in 100 ms. */
	private void swipe(float x1, float x2) {
		View body = activity.findViewById(R.id.mainBody);
		long t = SystemClock.uptimeMillis();
		body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 10, 0));
		// All three events sit at y = 10, so any move is purely horizontal. (50, 50) is a tap;
		// (20, 400) is a 380-pixel move right within 100 ms.
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 10, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, 10, 0));
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private MenuAdapter adapter() {
		ListView lv = (ListView) activity.findViewById(R.id.lvv);
		// The search header makes the ListView wrap the menu adapter in a HeaderViewListAdapter,
		// so adapter row i is list position i + 1.
		return (MenuAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private int[] shapes() {
		int[] shapes = new int[adapter().getCount()];
		for (int i = 0; i < shapes.length; i++)
			shapes[i] = adapter().getItemViewType(i);
		return shapes;
	}

	@Test
	public void opensAndCloses() {
		activity.findViewById(R.id.showMenu).performClick();
		assertEquals(View.VISIBLE, menuVisibility());
		swipe(50, 50);
		assertEquals(View.GONE, menuVisibility());

		swipe(20, 400);
		assertEquals(View.VISIBLE, menuVisibility());
		swipe(400, 20);
		assertEquals(View.GONE, menuVisibility());

		activity.findViewById(R.id.showMenu).performClick();
		// With the menu open, the first back only closes it, and only the second back finishes the
		// activity.
		back();
		assertEquals(View.GONE, menuVisibility());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowShapesFollowTheirPlaceAndTheSelectedLesson() {
		MenuAdapter a = adapter();
		// Seven rows: a chapter with three lessons, then a chapter with two. A lesson's type
		// follows whether it is first, middle or last in its chapter.
		assertEquals(
				"[" + a.CHAPTER + ", " + a.ITEM_FIRST + ", " + a.ITEM + ", " + a.ITEM_LAST + ", " + a.CHAPTER + ", "
						+ a.ITEM_FIRST + ", " + a.ITEM_LAST + "]",
				java.util.Arrays.toString(shapes()));

		// Selecting the middle lesson gives SELECTED, the gradient background and a gone
		// hiddenView. Selecting a first lesson gives FIRST_SELECTED.
		a.setSelected(2);
		assertEquals(a.SELECTED, shapes()[2]);
		View row = a.getView(2, null, null);
		assertEquals(R.drawable.gradient, shadowOf(row.findViewById(R.id.listViewItem).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, row.findViewById(R.id.hiddenView).getVisibility());
		a.setSelected(1);
		assertEquals(a.FIRST_SELECTED, shapes()[1]);
		a.getItem(2).setText("- Bonus");
		assertEquals(a.SEPARATEUR, shapes()[2]);
		assertEquals("- Bonus", ((TextView) a.getView(2, null, null).findViewById(R.id.txtMenuItemTitle)).getText().toString());

		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("selected", 3)).setup().get();
		// Row 3 is the last lesson of the first chapter, so selecting it gives LAST_SELECTED.
		// Filtering down to that lesson alone gives ONE_ITEM_SELECTED.
		assertEquals(adapter().LAST_SELECTED, shapes()[3]);
		adapter().filter("etiq");
		assertEquals(adapter().ONE_ITEM_SELECTED, shapes()[0]);
	}

	@Test
	public void searchFiltersLessonsAndTheClearIconEmptiesIt() {
		activity.findViewById(R.id.showMenu).performClick();
		ShadowLooper.idleMainLooper();
		EditText search = (EditText) activity.findViewById(R.id.zoneRecherche);

		// "Etiq" is expected to match the accented title, and "PHOTOS" finds three rows starting
		// with a lesson, so matching ignores case and accents.
		search.setText("Etiq");
		assertEquals(1, adapter().getCount());
		assertEquals("Étiqueter ses photos", adapter().getItem(0).getText());
		search.setText("PHOTOS");
		assertEquals(3, adapter().getCount());
		assertFalse(adapter().getItem(0).isChapter());

		search.setText("zzz");
		assertEquals(0, adapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_result).getVisibility());

		long t = SystemClock.uptimeMillis();
		// A down event inside the right padding hits the clear icon. It empties the box, brings
		// back all seven rows and hides the no-result text.
		search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				search.getRight() - search.getPaddingRight(), search.getHeight() / 2, 0));
		assertEquals("", search.getText().toString());
		assertEquals(7, adapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.no_result).getVisibility());
	}
}
