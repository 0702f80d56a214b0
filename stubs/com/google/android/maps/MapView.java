/*
 * Stand-in for the Google Maps v1 add-on's MapView. It draws no map tiles: it keeps the centre and
 * the visible span that its MapController sets, projects points linearly onto its own size, draws
 * its overlays and offers them its touches.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	int centerLatE6;
	int centerLonE6;
	int latSpanE6 = 180000000;
	int lonSpanE6 = 360000000;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		// The stand-in shows no zoom controls.
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				Point p = out != null ? out : new Point();
				// Maps longitude and latitude linearly onto the view, while the add-on's
				// Projection uses the Mercator projection, so points far from the centre land on
				// other pixels here.
				p.x = getWidth() / 2 + (int) ((long) (in.getLongitudeE6() - centerLonE6) * getWidth() / lonSpanE6);
				p.y = getHeight() / 2 - (int) ((long) (in.getLatitudeE6() - centerLatE6) * getHeight() / latSpanE6);
				return p;
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(event, this)) return true;
		}
		return super.onTouchEvent(event);
	}
}
