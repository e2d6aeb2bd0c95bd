/*
 * Parses the course JSON into Application, Chapitre and Lesson objects and keeps the resulting
 * Application in the static CsteApplication, which SideMenu reads. convertStreamToString first
 * reads the text. parseApplications then fills the info fields and passes each plan entry to
 * parseChapitre, which passes each lesson to parseLesson.
 */
package com.sollavex.utils;

import com.sollavex.beans.Application;
import com.sollavex.beans.Chapitre;
import com.sollavex.beans.Lesson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

	public static Application CsteApplication;

	public static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		StringBuilder sb = new StringBuilder();

		// The stream is closed here in every case. Each line, the last included, is followed by a
		// newline, and on IOException the text read so far is returned.
		String line = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"), 8192);
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static Lesson parseLesson(JSONObject jsonObject) {
		Lesson lesson = new Lesson();
		// Fields are read in order, and the first missing field stops the reading. Later fields
		// stay unset, and a partly filled Lesson is returned rather than null.
		try {
			lesson.setId(jsonObject.getInt("id"));
			lesson.setDescription(jsonObject.getString("description"));
			lesson.setDuration(jsonObject.getLong("duration"));
			lesson.setMoviecode(jsonObject.getString("moviecode"));
			lesson.setName(jsonObject.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lesson;
	}

	public static Chapitre parseChapitre(JSONObject jsonObject) {
		Chapitre chapitre = new Chapitre();
		try {
			chapitre.setId(jsonObject.getInt("id"));
			chapitre.setName(jsonObject.getString("name"));
			chapitre.setSequence(jsonObject.getInt("sequence"));
			JSONArray arrayLecon = jsonObject.getJSONArray("lessons");
			for (int i = 0; i < arrayLecon.length(); i++) {
				Lesson lesson = parseLesson(arrayLecon.getJSONObject(i));
				// The lesson path is built from the movie code's first character: code "305" gives
				// "/movies/03/0305". An empty code makes substring throw
				// StringIndexOutOfBoundsException, which is not caught here.
				String urlChap = ("" + lesson.getMoviecode()).substring(0, 1);
				lesson.setUrl("/movies/0" + urlChap + "/0"
						+ lesson.getMoviecode());
				System.out.println(lesson.getUrl());
				chapitre.getLessons().add(lesson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chapitre;
	}

	public static Application parseApplications(String content) {
		Application application = new Application();
		try {
			// Null content gives null. Any JSONException also returns null, whereas the chapter
			// and lesson parsers return partly filled objects.
			if (content == null)
				application = null;
			else {
				JSONObject jsonContnent = new JSONObject(content);
				JSONObject json = jsonContnent.getJSONObject("info");
				application.setSku(json.getLong("sku"));
				// This drops the first nine characters, "Tutoriel" plus the character after it, so
				// "Tutoriel Xyz" becomes "Xyz".
				if (json.getString("name").startsWith("Tutoriel"))
					application.setName(json.getString("name").substring(9));
				else
					application.setName(json.getString("name"));
				application.setAccroche(json.getString("accroche"));
				application.setDoorwaypage(json.getString("doorwaypage"));
				application.setDescription(json.getString("description"));
				application.setObjectif(json.getString("objectif"));
				application.setDate(json.getString("date"));
				application.setIsbn(json.getString("isbn"));
				application.setTotaltime(json.getString("totaltime"));
				application.setLanguage(json.getString("language"));
				application.setPrerequis(json.getString("prerequis"));
				application.setAuthorname(json.getString("authorname"));
				application.setMoviecount(json.getLong("moviecount"));
				application.setAuthoredon(json.getString("authoredon"));
				application.setReference(json.getString("reference"));
				
				JSONArray arrayPlan = jsonContnent.getJSONArray("plan");
				for (int i = 0; i < arrayPlan.length(); i++) {
					Chapitre chapitre = parseChapitre(arrayPlan.getJSONObject(i));
					application.getPlanChapitre().add(chapitre);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return application;
	}

}
