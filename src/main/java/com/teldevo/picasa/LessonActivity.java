/*
 * Builds the lesson screen from three Intent extras: the Serializable Lesson under "lesson", the
 * course name under "formation" and the menu row to highlight under "selected". The movie path is
 * the lesson's url appended to the app's external data folder, and playback starts as soon as the
 * screen is created. A tap on a lesson row in the side menu marks that row here, then starts a
 * fresh LessonActivity with the same three extras.
 */
package com.teldevo.picasa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.sollavex.beans.Lesson;
import com.sollavex.beans.SideMenu;

import java.io.File;

/**
 * Lesson screen: plays the lesson's movie from the unpacked videos and hosts the same side lesson
 * menu as the overview, with the lesson's row selected.
 */
public class LessonActivity extends Activity {

	private SideMenu sideMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson);

		// Read without a null check, so every intent that opens this screen must carry "lesson";
		// the menu handler below always adds it.
		final Lesson lesson = (Lesson) getIntent().getSerializableExtra("lesson");
		final String formationName = getIntent().getStringExtra("formation");
		((TextView) findViewById(R.id.txtViewTitle)).setText(formationName);
		((TextView) findViewById(R.id.titreCours)).setText(lesson.getName());
		((TextView) findViewById(R.id.duration)).setText(DateUtils.formatElapsedTime(lesson.getDuration()));
		((TextView) findViewById(R.id.description)).setText(lesson.getDescription());

		// The videos are unpacked by SplashScreenActivity under Android/data/<package>.
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		// For a lesson url of "/movies/01/0102" this gives <external
		// storage>/Android/data/<package>/movies/01/0102. No separator is added before the url, so
		// the url must begin with one.
		videoView.setVideoPath(Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator
				+ "data" + File.separator + getPackageName() + lesson.getUrl());
		videoView.start();

		// When the "selected" extra is absent, -1 is passed.
		sideMenu = new SideMenu(this, findViewById(R.id.slideMenu), (ListView) findViewById(R.id.lvv),
				R.layout.menu_list_recherche, getIntent().getIntExtra("selected", -1),
				(TextView) findViewById(R.id.no_result));

		findViewById(R.id.showMenu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sideMenu.slideMenu(sideMenu.SHOW);
			}
		});

		// Opens another lesson the way MainActivity does; chapter rows open nothing.
		sideMenu.getLv().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// List position 0 is the search header, so position - 1 is the row in the menu
				// adapter; for example, list position 6 is adapter row 5.
				if (!sideMenu.getMenuAdapter().getItem(position - 1).isChapter()) {
					sideMenu.getMenuAdapter().setSelected((int) id);
					Intent i = new Intent(LessonActivity.this, LessonActivity.class);
					i.putExtra("lesson", sideMenu.getMenuAdapter().getItem(position - 1).getLesson());
					// The row id goes along so the new screen's menu opens with the same row
					// highlighted.
					i.putExtra("selected", (int) id);
					i.putExtra("formation", formationName);
					startActivity(i);
				}
			}
		});
	}
}
