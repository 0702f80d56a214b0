/*
 * Turns two coordinates into a route overlay. getRouteSegmentOverlay builds the directions URL
 * from Constants.mapsApiUrl(), fetches it through HttpUtils, checks the status and the routes
 * array, and hands the first route's encoded points to decodePolyline, which builds the GeoPoint
 * list for RouteSegmentOverlay.
 */
package com.zalnotor.route.utility;

import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.zalnotor.utils.Constants;
import com.zalnotor.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

	private static final String DIRECTIONS_URL_FORMAT = "%s/maps/api/directions/json?origin=%f,%f&destination=%f,%f&sensor=false";

	/**
	 * Asks the directions web service for a route and returns it as an overlay, or null when the
	 * service finds none. Network and parse failures are thrown.
	 */
	public static RouteSegmentOverlay getRouteSegmentOverlay(Context context, double startLat, double startLng,
			double endLat, double endLng) throws Exception {
		// Locale.US keeps a decimal point in each %f; in a decimal-comma locale such as Germany,
		// 41.878100 would be written 41,878100 and break the query. %f also rounds each coordinate
		// to six decimals.
		String url = String.format(Locale.US, DIRECTIONS_URL_FORMAT, Constants.mapsApiUrl(), startLat, startLng, endLat, endLng);
		JSONObject jo = new JSONObject(HttpUtils.getHttpResponseAsString(url));
		JSONArray routes = jo.optJSONArray("routes");
		if (!"OK".equals(jo.optString("status")) || routes == null || routes.length() == 0) {
			return null;
		}
		// Only the first route is used; getJSONObject and getString throw JSONException if
		// overview_polyline or points is missing.
		String points = routes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
		return new RouteSegmentOverlay(decodePolyline(points));
	}

	/**
	 * Decodes an encoded polyline (degrees times 1E5, each value a zig-zag signed delta from the
	 * previous point, in 5-bit chunks offset by 63) into GeoPoints.
	 */
	public static List<GeoPoint> decodePolyline(String encoded) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		int index = 0;
		int[] latLng = new int[2];
		// The loop expects whole latitude/longitude pairs; a string that ends partway through a
		// value makes charAt throw StringIndexOutOfBoundsException.
		while (index < encoded.length()) {
			for (int k = 0; k < 2; k++) {
				int shift = 0, result = 0, b;
				do {
					// Subtracting 63 gives a 6-bit chunk: the low five bits are data, added at
					// shifts of 0, 5, 10 and so on, and a set 0x20 bit means another chunk
					// follows.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Zig-zag decoding: an odd result is negative, so result 3 gives ~1 = -2 and
				// result 4 gives 2. The delta is added to the running value for the point.
				latLng[k] += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			// Decoded values are in 1E-5 degrees, and times 10 gives the microdegrees GeoPoint
			// takes, so 3850000 becomes 38500000, which is 38.5 degrees.
			points.add(new GeoPoint(latLng[0] * 10, latLng[1] * 10));
		}
		return points;
	}
}
