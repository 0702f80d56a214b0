/*
 * Stand-in for the Google Maps v1 add-on's MapActivity (no registry serves that library): an
 * Activity that hosts a MapView. Only the members the app calls.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the add-on's MapActivity, which manages its MapView's
 * lifecycle.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
