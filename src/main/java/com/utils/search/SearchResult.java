/*
 * Public fields with no validation or defaults beyond Java's. The four getters cover lat, lng,
 * name and vicinity; the other fields are read directly.
 */
package com.utils.search;

import org.json.JSONArray;

/**
 * One place of a places search, filled by SearchUtils.
 */
public class SearchResult {

	public long id;
	public double lat;
	public double lng;
	public String icon;
	public String name;
	public String reference;
	public String vicinity;
	public JSONArray types;
	public double rating;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public String getVicinity() {
		return vicinity;
	}
}
