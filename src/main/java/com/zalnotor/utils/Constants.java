package com.zalnotor.utils;

/**
 * Key names equal their own values, so stored entries stay readable.
 */
public class Constants {
	public static final String KEY_APP_RATED		= "KEY_APP_RATED";
	public static final String KEY_APP_START_COUNTER= "KEY_APP_START_COUNTER";
	public static final int[] RATING_POPUP_INDEXES  = {15,30,45};

	/**
	 * Base address of the maps web services; the system property maps.api.url points it at
	 * another server.
	 */
	public static String mapsApiUrl() {
		return System.getProperty("maps.api.url", "https://maps.googleapis.com");
	}
}
