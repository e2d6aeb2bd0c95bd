package com.sollavex.beans;

import java.util.ArrayList;

/**
 * A chapter of the course plan and its lessons, in the order of config.txt.
 */
public class Chapitre {

	private int id;
	private int sequence;
	private String name;
	/**
	 * Never null; lessons are added through getLessons in the order of config.txt, and a chapter
	 * without lessons keeps an empty list.
	 */
	private ArrayList<Lesson> lessons = new ArrayList<Lesson>();

	public void setId(int id) {
		this.id = id;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Lesson> getLessons() {
		return lessons;
	}

}
