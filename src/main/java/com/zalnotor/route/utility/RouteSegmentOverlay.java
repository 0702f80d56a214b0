/*
 * Draws a route as one stroked path. On every draw it projects each GeoPoint to screen pixels
 * through the map's current projection, so the line follows panning and zooming without storing
 * pixel positions.
 */
package com.zalnotor.route.utility;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.List;

/**
 * One route drawn on the map as a line through its points.
 */
public class RouteSegmentOverlay extends Overlay {

	private final List<GeoPoint> points;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteSegmentOverlay(List<GeoPoint> points) {
		this.points = points;
		paint.setColor(0xCC1565C0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Skipping the shadow pass means the line is drawn once per frame; an empty list leaves
		// nothing to draw.
		if (shadow || points.isEmpty()) return;
		Projection projection = mapView.getProjection();
		Path path = new Path();
		// One Point is reused, and toPixels overwrites it for each GeoPoint.
		Point p = new Point();
		for (int i = 0; i < points.size(); i++) {
			projection.toPixels(points.get(i), p);
			// The first point starts the path and each later one adds a segment from the previous
			// point, so a single point draws no visible line.
			if (i == 0) path.moveTo(p.x, p.y);
			else path.lineTo(p.x, p.y);
		}
		canvas.drawPath(path, paint);
	}
}
