/*
 * Robolectric tests for the Restaurants and My Favorites tabs: filtering rows by typed text,
 * opening details in the same tab, and the favorites toggle with its saved order. The Screens
 * helpers drive taps and typing and read the visible rows.
 */
package com.info.dietsctrial;

import static com.zalnotor.custom.activities.Screens.depth;
import static com.zalnotor.custom.activities.Screens.rows;
import static com.zalnotor.custom.activities.Screens.tapRow;
import static com.zalnotor.custom.activities.Screens.tapTab;
import static com.zalnotor.custom.activities.Screens.tapView;
import static com.zalnotor.custom.activities.Screens.top;
import static com.zalnotor.custom.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.webkit.WebView;

import com.zalnotor.custom.activities.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest {

	/**
	 * A field initializer runs for each test instance, so every test starts on the first tab with
	 * no filter.
	 */
	private final TabsController tabs = Screens.start();

	@Test
	public void typedTextNarrowsRowsCaseInsensitiveAndTitlesAreSuggested() {
		// Before any typing, the suggestions adapter holds all five titles.
		assertEquals(5, ((AutoCompleteTextView) top(tabs).findViewById(R.id.editText1)).getAdapter().getCount());
		// Matching is case-insensitive and by substring; 'hut' finding Pizza Hut in the next test
		// shows it is not prefix-only.
		type(tabs, "SUB");
		assertEquals(Arrays.asList("Subway"), rows(tabs));
		type(tabs, "zzz");
		assertEquals(Arrays.asList(), rows(tabs));
		// Empty text brings back every row in data.json order.
		type(tabs, "");
		assertEquals(Arrays.asList("Subway", "McDonald's", "KFC", "Pizza Hut", "Starbucks"), rows(tabs));
	}

	@Test
	public void rowOpensDetailsInTheSameTab() {
		type(tabs, "hut");
		// Row 0 is a position in the filtered list, here Pizza Hut.
		tapRow(tabs, 0);
		assertEquals(2, depth(tabs));
		RestaurantDetailsActivity details = top(tabs);
		assertEquals("Pizza Hut", ((TextView) details.findViewById(R.id.title_view)).getText().toString());
		// The details page is loaded from the app's assets.
		assertEquals("file:///android_asset/htmls/pizzahut.htm", shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("Add to Favorites", ((Button) details.findViewById(R.id.button_add_to_favorites)).getText().toString());
	}

	@Test
	public void favoritesToggleAreSavedNewestFirstAndRestoredInThatOrder() {
		// Rows 0 and 3 are Subway and Pizza Hut; tapTab(0) goes back to the list between them.
		for (int row : new int[] {0, 3}) {
			tapRow(tabs, row);
			tapView(tabs, R.id.button_add_to_favorites);
			assertEquals("Remove from Favorites", ((Button) top(tabs).findViewById(R.id.button_add_to_favorites)).getText().toString());
			tapTab(tabs, 0);
		}
		// Saved as a JSON array of ids, newest first: Pizza Hut (3) before Subway (0).
		assertEquals("[3,0]", TabsController.getSharedPreferences().getString("KEY_FAVORITE_RESTAURANTS", null));
		// A second start reads the saved list back in the same order.
		TabsController restarted = Screens.start();
		tapTab(restarted, 1);
		assertEquals(Arrays.asList("Pizza Hut", "Subway"), rows(restarted));
		// Row 1 of the favorites is Subway, which must already show as a favorite.
		tapRow(restarted, 1);
		assertEquals("Remove from Favorites", ((Button) top(restarted).findViewById(R.id.button_add_to_favorites)).getText().toString());
		tapView(restarted, R.id.button_add_to_favorites);
		assertEquals("Add to Favorites", ((Button) top(restarted).findViewById(R.id.button_add_to_favorites)).getText().toString());
		// Removing a favorite rewrites the array without its id.
		assertEquals("[3]", TabsController.getSharedPreferences().getString("KEY_FAVORITE_RESTAURANTS", null));
	}

	@Test
	public void myFavoritesFiltersRefreshesAndOpensDetails() {
		tapTab(tabs, 1);
		// The favorites list is empty before anything is added.
		assertEquals(Arrays.asList(), rows(tabs));
		tapTab(tabs, 0);
		// Rows 0 and 2 are Subway and KFC.
		for (int row : new int[] {0, 2}) {
			tapRow(tabs, row);
			tapView(tabs, R.id.button_add_to_favorites);
			tapTab(tabs, 0);
		}
		tapTab(tabs, 1);
		// Newest first again: KFC, which was added last, comes before Subway.
		assertEquals(Arrays.asList("KFC", "Subway"), rows(tabs));
		type(tabs, "sub");
		assertEquals(Arrays.asList("Subway"), rows(tabs));
		tapRow(tabs, 0);
		assertEquals(2, depth(tabs));
		tapView(tabs, R.id.button_add_to_favorites);
		// After Subway is removed and the filter is cleared, only KFC is left.
		tapTab(tabs, 1);
		type(tabs, "");
		assertEquals(Arrays.asList("KFC"), rows(tabs));
	}

	@Test
	public void extrasTabShowsItsScreen() {
		tapTab(tabs, 2);
		assertTrue(top(tabs) instanceof Tab3Activity1);
	}
}
