package com.sollavex.beans;

import java.io.Serializable;

/**
 * A lesson of a chapter: its movie code and the path of its movie under the unpacked videos.
 * Serializable so that it can be handed to LessonActivity in an Intent extra.
 */
public class Lesson implements Serializable {

	/**
	 * Set explicitly so that a Lesson written into an Intent reads back without depending on a
	 * computed default.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String description;
	/**
	 * In seconds: LessonActivity shows 300 as "05:00".
	 */
	private long duration;
	private String moviecode;
	private String name;
	/**
	 * Path under the unpacked videos, starting with a slash and built from the movie code: "102"
	 * gives "/movies/01/0102".
	 */
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getMoviecode() {
		return moviecode;
	}

	public void setMoviecode(String moviecode) {
		this.moviecode = moviecode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
