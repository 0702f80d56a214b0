/*
 * Two network helpers: a connectivity check that makes no request, and a blocking GET that holds
 * the whole body in memory. The GET checks the status, copies the stream in 2 KB chunks and
 * disconnects in finally, so the connection is released whether it returns or throws.
 */
package com.zalnotor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * True when the device has an active network that is connected.
	 */
	public static boolean isDeviceOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, and that counts as
		// offline.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * GETs the URL and returns the body as UTF-8 text; throws on a failed connection or a status
	 * other than 200.
	 */
	public static String getHttpResponseAsString(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[2048];
			for (int i; (i = is.read(buff)) != -1;) {
				baos.write(buff, 0, i);
			}
			is.close();
			// Bytes are gathered before decoding, so a multi-byte UTF-8 character that is split
			// across two reads is still decoded whole.
			return baos.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
