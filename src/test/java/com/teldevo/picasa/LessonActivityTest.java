/*
 * Follows a lesson from MainActivity's side menu into LessonActivity. It checks the texts, movie
 * path and menu selection built from the started intent, then checks that a tap in the lesson
 * screen's own menu starts the next lesson with its row index.
 */
package com.teldevo.picasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sollavex.utils.MenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

	/** Taps the side-menu row at list position (the search header is position 0). */
	private static void tap(ListView lv, int position) {
		// The id comes from the header adapter, so it belongs to the row at this list position.
		lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
	}

	@Test
	public void aLessonRowOpensThatLesson() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// List position 1 is the first chapter row, which starts nothing. Position 3 is that
		// chapter's second lesson.
		tap((ListView) main.findViewById(R.id.lvv), 1);
		assertNull(shadowOf(main).getNextStartedActivity());
		tap((ListView) main.findViewById(R.id.lvv), 3);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(LessonActivity.class.getName(), opened.getComponent().getClassName());

		LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, opened).setup().get();
		assertEquals("Retouche photo : les bases", ((TextView) lesson.findViewById(R.id.txtViewTitle)).getText().toString());
		assertEquals("Créer des albums", ((TextView) lesson.findViewById(R.id.titreCours)).getText().toString());
		assertEquals("05:00", ((TextView) lesson.findViewById(R.id.duration)).getText().toString());
		assertEquals("Créer des albums et y classer les photos.",
				((TextView) lesson.findViewById(R.id.description)).getText().toString());
		assertTrue(shadowOf((VideoView) lesson.findViewById(R.id.videoView)).getVideoPath()
				.endsWith("/Android/data/com.teldevo.picasa/movies/01/0102"));

		ListView menu = (ListView) lesson.findViewById(R.id.lvv);
		MenuAdapter adapter = (MenuAdapter) ((HeaderViewListAdapter) menu.getAdapter()).getWrappedAdapter();
		// Adapter row 2 is list position 3 minus the header, so the opened lesson stays
		// highlighted.
		assertEquals(adapter.SELECTED, adapter.getItemViewType(2));
		tap(menu, 6);
		Intent next = shadowOf(lesson).getNextStartedActivity();
		assertEquals("Corriger une photo", ((com.sollavex.beans.Lesson) next.getSerializableExtra("lesson")).getName());
		// List position 6 is adapter row 5, the second chapter's second lesson, and 5 is passed on
		// as "selected".
		assertEquals(5, next.getIntExtra("selected", -1));
	}
}
