/*
 * Robolectric tests for the near-me map, the places search and polyline decoding. A local
 * MapsWebServices stub is started once per class from a places file, and its URL goes into the
 * maps.api.url property so the app's requests reach it. AsyncTasks run on a paused executor, so a
 * test calls runBackground to let queued work and its UI callbacks finish at points it chooses.
 * The user's position is given by simulating a GPS fix after the map screen opens. The default
 * locale is restored after each test because one test changes it.
 */
package com.info.dietsctrial;

import static com.zalnotor.custom.activities.Screens.depth;
import static com.zalnotor.custom.activities.Screens.idle;
import static com.zalnotor.custom.activities.Screens.tapRow;
import static com.zalnotor.custom.activities.Screens.tapView;
import static com.zalnotor.custom.activities.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.utils.search.SearchResult;
import com.utils.search.SearchUtils;
import com.zalnotor.custom.activities.Screens;
import com.zalnotor.route.utility.RouteSegmentOverlay;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import localmaps.MapsWebServices;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NearMeTest {

	/**
	 * User position in microdegrees (41.8781, -87.6298). nearMe divides by 1E6 for the Location
	 * fix, and the tests expect the map to centre on this point.
	 */
	private static final GeoPoint USER = new GeoPoint(41878100, -87629800);
	private static MapsWebServices webServices;
	/**
	 * Queues AsyncTask work without running it; nothing runs until runAll.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	/**
	 * Captured when the test instance is built, before any test changes it, so restoreLocale can
	 * put it back.
	 */
	private final Locale locale = Locale.getDefault();
	private TabsController tabs;

	@BeforeClass
	public static void startWebServices() throws Exception {
		webServices = new MapsWebServices(Paths.get("stubs/localmaps/places.txt"));
		// Set before any test starts the app, so every request in this class goes to the stub
		// unless a test swaps the URL.
		System.setProperty("maps.api.url", webServices.getBaseUrl());
	}

	@AfterClass
	public static void stopWebServices() {
		webServices.stop();
		System.clearProperty("maps.api.url");
	}

	@Before
	public void startApp() {
		// Installed before Screens.start, so tasks launched during startup are queued on it too.
		ShadowPausedAsyncTask.overrideExecutor(background);
		tabs = Screens.start();
	}

	private void runBackground() {
		// runAll executes the queued background work; idle then lets the results it posted reach
		// the UI.
		background.runAll();
		idle();
	}

	/** Opens the near-me screen of a Restaurants row and gives the host the user's location. */
	private MapView nearMe(int row) {
		tapRow(tabs, row);
		tapView(tabs, R.id.button_near_me);
		// The button's queued work must run before the map screen is on top; in the offline test
		// this same step produces the alert instead.
		runBackground();
		MapViewerActivity map = top(tabs);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(USER.getLatitudeE6() / 1E6);
		location.setLongitude(USER.getLongitudeE6() / 1E6);
		// The fix goes to the map activity's LocationManager after the activity has opened, so a
		// listener it registered receives it; idle delivers the callback.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
		return map.findViewById(R.id.mapView);
	}

	private static Point pixels(MapView mapView, GeoPoint point) {
		// Passing null makes the projection return a new Point instead of filling one.
		return mapView.getProjection().toPixels(point, null);
	}

	/**
	 * Keeps the map's overlays that are instances of the given type, in their order.
	 */
	private static <T> List<T> overlays(MapView mapView, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Overlay overlay : mapView.getOverlays()) {
			if (type.isInstance(overlay)) found.add(type.cast(overlay));
		}
		return found;
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void onlineMapCentresOnUserThenPinsZoomsAndRoutesTheRestaurantsPlaces() {
		// A locale with a decimal comma must not change the coordinates that the request sends.
		Locale.setDefault(Locale.GERMANY);
		MapView mapView = nearMe(0);
		// Depth 3 is the list, the details screen and the map screen, all in the Restaurants tab.
		assertEquals(3, depth(tabs));
		assertTrue(mapView.getWidth() > 0 && mapView.getHeight() > 0);
		// Before any place loads, the map centres exactly on the user.
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), pixels(mapView, USER));
		// The progress dialog is up while the places request is still queued.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());

		// First run: the places search; the pins appear and the progress dialog closes.
		runBackground();
		assertFalse(progress.isShowing());
		MyItemizedOverlay pins = overlays(mapView, MyItemizedOverlay.class).get(0);
		assertEquals(2, pins.size());
		// Each pin title is the place name, a newline and its vicinity.
		assertEquals("Subway\n100 W Madison St, Chicago", pins.createItem(0).getTitle());
		assertEquals("Subway\n500 N Michigan Ave, Chicago", pins.createItem(1).getTitle());
		// The user and both pins fill the view from edge to edge.
		int[] xs = {pixels(mapView, USER).x, pixels(mapView, pins.createItem(0).getPoint()).x, pixels(mapView, pins.createItem(1).getPoint()).x};
		int[] ys = {pixels(mapView, USER).y, pixels(mapView, pins.createItem(0).getPoint()).y, pixels(mapView, pins.createItem(1).getPoint()).y};
		// A one-pixel tolerance allows for rounding in the projection.
		assertEquals(0, Math.min(xs[0], Math.min(xs[1], xs[2])), 1);
		assertEquals(mapView.getWidth(), Math.max(xs[0], Math.max(xs[1], xs[2])), 1);
		assertEquals(0, Math.min(ys[0], Math.min(ys[1], ys[2])), 1);
		assertEquals(mapView.getHeight(), Math.max(ys[0], Math.max(ys[1], ys[2])), 1);

		// Second run: one route per pin, each added as a RouteSegmentOverlay, so there are two.
		runBackground();
		assertEquals(2, overlays(mapView, RouteSegmentOverlay.class).size());

		Point pin = pixels(mapView, pins.createItem(1).getPoint());
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP one pixel off the pin's point still hits it, and the alert shows that pin's
		// title.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pin.x + 1, pin.y + 1, 0));
		idle();
		assertEquals("Subway\n500 N Michigan Ave, Chicago", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void searchParsesEachPlaceAndStopsAtTenResults() throws Exception {
		// Twelve places in the stub's format, one per line; the assertions read the fields back as
		// name, latitude, longitude and vicinity. Latitudes run from 41.8801 to 41.8812 and
		// vicinities from 1 to 12 State St.
		Path places = Files.createTempFile("places", ".txt");
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			lines.append("Subway|41.8").append(800 + i).append("|-87.6298|").append(i).append(" State St|restaurant\n");
		}
		Files.write(places, lines.toString().getBytes("UTF-8"));
		MapsWebServices twelvePlaces = new MapsWebServices(places);
		// This stub replaces the class stub only here; finally restores the URL and stops it even
		// if the search throws.
		System.setProperty("maps.api.url", twelvePlaces.getBaseUrl());
		List<List<SearchResult>> answers = new ArrayList<List<SearchResult>>();
		try {
			// answers::add collects each result list the callback gets; the search is queued on
			// the paused executor, so runBackground delivers it.
			SearchUtils.search("subway", tabs, answers::add, false, 41.8781, -87.6298, 50000, "restaurant");
			runBackground();
		} finally {
			System.setProperty("maps.api.url", webServices.getBaseUrl());
			twelvePlaces.stop();
		}
		List<SearchResult> results = answers.get(0);
		// Only ten of the twelve places come back, in file order, with ids 1 to 10.
		assertEquals(10, results.size());
		assertEquals(1, results.get(0).id);
		assertEquals("Subway", results.get(0).getName());
		assertEquals("1 State St", results.get(0).getVicinity());
		assertEquals(41.8801, results.get(0).getLat(), 1E-9);
		assertEquals(-87.6298, results.get(0).getLng(), 1E-9);
		assertEquals("10 State St", results.get(9).getVicinity());
		assertEquals(10, results.get(9).id);
	}

	@Test
	public void routePolylineDecodesToGeoPoints() {
		// Expected values are whole microdegrees, ten times the decoded 1E-5 units, so 38.5
		// degrees is 38500000.
		List<GeoPoint> points = com.zalnotor.route.utility.Utils.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		int[][] expected = {{38500000, -120200000}, {40700000, -120950000}, {43252000, -126453000}};
		assertEquals(expected.length, points.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], points.get(i).getLatitudeE6());
			assertEquals(expected[i][1], points.get(i).getLongitudeE6());
		}
	}

	@Test
	public void restaurantWithNoPlaceNearIsNotInTheVicinity() {
		// Row 4 is Starbucks; its search in the stub finds no place.
		MapView mapView = nearMe(4);
		runBackground();
		assertEquals("This restaurant is not in your vicinity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no pin to fit, the map stays centred on the user.
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), pixels(mapView, USER));
	}

	@Test
	public void offlineAsksToGoOnlineAndOpensNoMap() {
		// With no active network, the online check fails before any request is made.
		shadowOf((ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapRow(tabs, 0);
		tapView(tabs, R.id.button_near_me);
		runBackground();
		assertEquals("Please go online for this service!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Depth stays 2: the details screen stays on top and no map screen is pushed.
		assertEquals(2, depth(tabs));
	}
}
