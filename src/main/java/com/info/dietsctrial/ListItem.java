/*
 * Plain bean for one restaurant: title, image and HTML resource names, favorite flag and tags.
 * Every field starts at Java's default (0, null or false) and is set only through its setter, with
 * no validation, and read back unchanged.
 */
package com.info.dietsctrial;

import java.util.List;

/**
 * One restaurant of data.json. The id is the entry's index in that file.
 */
public class ListItem {

	private int id;
	private String title;
	private String drawableName;
	private String htmlName;
	private boolean favorite;
	private List<String> tags;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDrawableName() {
		return drawableName;
	}

	public void setDrawableName(String drawableName) {
		this.drawableName = drawableName;
	}

	public String getHtmlName() {
		return htmlName;
	}

	public void setHtmlName(String htmlName) {
		this.htmlName = htmlName;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * The list is kept by reference and not copied, so later changes to the caller's list show
	 * through getTags.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
