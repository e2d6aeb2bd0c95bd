/*
 * Holds one side-menu row: its label, an int image resource value, its position in the combined
 * chapter-and-lesson sequence, an optional Lesson and a chapter flag. SideMenu builds these rows,
 * and MenuAdapter uses position both as the item id and for the selected-row match.
 */
package com.sollavex.beans;

public class MenuItem {

	private String text;
	/**
	 * Both getImg/setImg and getImgUri/setImgUri read and write this field.
	 */
	private int imgUri;
	private int position;
	private Lesson lesson;
	private boolean isChapter=false;

	public MenuItem(String text) {
		super();
		this.text = text;
	}

	public MenuItem(String text, int uri) {
		super();
		this.text = text;
		imgUri=uri;
	}

	/**
	 * isChapter is a Boolean that is unboxed on assignment, so passing null throws
	 * NullPointerException.
	 */
	public MenuItem(String text, int uri, Boolean isChapter, int position) {
		this(text,uri);
		this.isChapter=isChapter;
		this.position=position;
	}
	
	public MenuItem(String text, Boolean isChapter, int position) {
		this(text);
		this.isChapter=isChapter;
		this.position=position;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getImg() {
		return imgUri;
	}

	public void setImg(int uri) {
		this.imgUri = uri;
	}

	public int getImgUri() {
		return imgUri;
	}

	public void setImgUri(int imgUri) {
		this.imgUri = imgUri;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isChapter() {
		return isChapter;
	}

	public void setChapter(boolean isChapter) {
		this.isChapter = isChapter;
	}

	public Lesson getLesson() {
		return lesson;
	}

	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}

	
}
