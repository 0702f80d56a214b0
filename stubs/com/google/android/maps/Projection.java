/*
 * Stand-in for the Google Maps v1 add-on's Projection: turns a GeoPoint into the MapView's pixels.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Has only toPixels, while the add-on's Projection also offers fromPixels and
 * metersToEquatorPixels.
 */
public interface Projection {

	Point toPixels(GeoPoint in, Point out);
}
