/*
 * Checks Constants.parseApplications on small JSON texts made of an info block and a plan of
 * chapters. The checks cover field values, chapter and lesson order, the movie path derived from
 * each lesson's code, and input with missing keys.
 */
package com.sollavex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sollavex.beans.Application;
import com.sollavex.beans.Chapitre;
import com.sollavex.beans.Lesson;

import org.junit.Test;

public class ConstantsTest {

	private static final String INFO = "\"info\":{\"sku\":7,\"name\":\"Tutoriel Photo\",\"accroche\":\"a\","
			+ "\"doorwaypage\":\"d\",\"description\":\"desc\",\"objectif\":\"o\",\"date\":\"2026\",\"isbn\":\"i\","
			+ "\"totaltime\":\"1h\",\"language\":\"Français\",\"prerequis\":\"p\",\"authorname\":\"Ana\","
			+ "\"moviecount\":3,\"authoredon\":\"Mai\",\"reference\":\"r\"}";

	/**
	 * Builds a lesson with a 60-second duration and no url, so every url checked below comes from
	 * the parser.
	 */
	private static String lesson(int id, String code) {
		return "{\"id\":" + id + ",\"description\":\"l" + id + "\",\"duration\":60,\"moviecode\":\"" + code
				+ "\",\"name\":\"L" + id + "\"}";
	}

	@Test
	public void parsesTheCourseInOrder() {
		Application app = Constants.parseApplications("{" + INFO + ",\"plan\":["
				+ "{\"id\":1,\"name\":\"C1\",\"sequence\":1,\"lessons\":[" + lesson(11, "101") + "," + lesson(12, "102") + "]},"
				+ "{\"id\":2,\"name\":\"C2\",\"sequence\":2,\"lessons\":[" + lesson(21, "201") + "]}]}");

		// The course name "Tutoriel Photo" is expected back as "Photo".
		assertEquals("Photo", app.getName());
		assertEquals(7, app.getSku());
		assertEquals(3, app.getMoviecount());
		assertEquals("Ana", app.getAuthorname());
		assertEquals(2, app.getPlanChapitre().size());
		Chapitre first = app.getPlanChapitre().get(0);
		assertEquals("C1", first.getName());
		assertEquals("L12", first.getLessons().get(1).getName());
		// The expected paths take the folder from the code's first digit padded to two places and
		// the file from the code padded to four: 102 gives /movies/01/0102.
		assertEquals("/movies/01/0102", first.getLessons().get(1).getUrl());
		assertEquals("/movies/02/0201", app.getPlanChapitre().get(1).getLessons().get(0).getUrl());
	}

	@Test
	public void badInputGivesNullOrPartlyFilledLessons() {
		assertNull(Constants.parseApplications(null));
		// Dropping the isbn key is expected to make the whole result null. A lesson missing its
		// name, below, is kept with a null name instead.
		assertNull(Constants.parseApplications("{" + INFO.replace("\"isbn\":\"i\",", "") + ",\"plan\":[]}"));

		Application app = Constants.parseApplications("{" + INFO + ",\"plan\":[{\"id\":1,\"name\":\"C1\","
				+ "\"sequence\":1,\"lessons\":[{\"id\":5,\"description\":\"x\",\"duration\":9,\"moviecode\":\"301\"}]}]}");
		Lesson partial = app.getPlanChapitre().get(0).getLessons().get(0);
		assertEquals(9, partial.getDuration());
		assertNull(partial.getName());
		// Code 301 lands in folder 03 even though its chapter has id 1, so the folder follows the
		// code, not the chapter.
		assertEquals("/movies/03/0301", partial.getUrl());
	}
}
