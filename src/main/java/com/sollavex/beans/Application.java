/*
 * Holds the course's descriptive fields and its ordered plan of chapters. It is filled one field
 * at a time through the setters, and chapters are appended to the list that getPlanChapitre
 * returns. Constants.parseApplications builds one from JSON text, and the screens read it back
 * through the getters.
 */
package com.sollavex.beans;

import java.util.ArrayList;

/**
 * The course described by the "info" block of config.txt, with its plan of chapters.
 */
public class Application {

	/**
	 * A numeric product code kept as a long; the parser test feeds 7 and expects 7 back.
	 */
	private long sku;
	private String name;
	private String accroche;
	private String doorwaypage;
	private String description;
	private String objectif;
	private String date;
	private String isbn;
	private String totaltime;
	private String language;
	private String prerequis;
	private String authorname;
	/**
	 * Taken as given from the info block. Nothing here recounts it from the lessons in
	 * planChapitre.
	 */
	private long moviecount;
	private String authoredon;
	private String reference;
	/**
	 * Created empty with the object, so getPlanChapitre never returns null. Chapters keep the
	 * order in which they are added.
	 */
	private ArrayList<Chapitre> planChapitre = new ArrayList<Chapitre>();

	public long getSku() {
		return sku;
	}

	public void setSku(long sku) {
		this.sku = sku;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccroche() {
		return accroche;
	}

	public void setAccroche(String accroche) {
		this.accroche = accroche;
	}

	public void setDoorwaypage(String doorwaypage) {
		this.doorwaypage = doorwaypage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setObjectif(String objectif) {
		this.objectif = objectif;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPrerequis(String prerequis) {
		this.prerequis = prerequis;
	}

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public long getMoviecount() {
		return moviecount;
	}

	public void setMoviecount(long moviecount) {
		this.moviecount = moviecount;
	}

	public String getAuthoredon() {
		return authoredon;
	}

	public void setAuthoredon(String authoredon) {
		this.authoredon = authoredon;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * Returns the list itself, which is how chapters get added, since there is no setter. Anything
	 * added through it shows in every later read.
	 */
	public ArrayList<Chapitre> getPlanChapitre() {
		return planChapitre;
	}

}
