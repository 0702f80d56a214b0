/*
 * Stand-in for the Google Maps v1 add-on's MapController: moves its MapView's centre and sets its
 * visible span at once, with no animation.
 */
package com.google.android.maps;

import android.os.Handler;
import android.os.Looper;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Zoom level 1 shows the whole world; each level above it halves the span. */
	public int setZoom(int zoomLevel) {
		// Clamps to a fixed range of 1 to 21, while the add-on clamps to the MapView's own maximum
		// zoom level, which varies with the map.
		int zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.latSpanE6 = 180000000 >> (zoom - 1);
		mapView.lonSpanE6 = 360000000 >> (zoom - 1);
		mapView.invalidate();
		return zoom;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.latSpanE6 = Math.max(1, latSpanE6);
		mapView.lonSpanE6 = Math.max(1, lonSpanE6);
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		mapView.centerLatE6 = point.getLatitudeE6();
		mapView.centerLonE6 = point.getLongitudeE6();
		mapView.invalidate();
	}

	/** The Runnable runs on the main thread once the map is centred. */
	public void animateTo(GeoPoint point, Runnable whenDone) {
		animateTo(point);
		new Handler(Looper.getMainLooper()).post(whenDone);
	}
}
