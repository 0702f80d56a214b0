/*
 * Robolectric tests for app start: the three tabs and the Restaurants rows, the rating popup
 * driven by a start counter and a rated flag in default shared preferences, and how saved
 * favorites are restored. Preferences are written before Screens.start, so the start reads them.
 */
package com.info.dietsctrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalnotor.custom.activities.Screens;
import com.zalnotor.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsControllerTest {

	@Test
	public void startShowsThreeTabsAndARowPerRestaurantOfDataJson() {
		TabsController tabs = Screens.start();
		TabWidget widget = tabs.getTabWidget();
		String[] titles = {"Restaurants", "My Favorites", "Extras"};
		assertEquals(3, widget.getTabCount());
		for (int i = 0; i < 3; i++) {
			// Each tab has its title and a non-null icon drawable.
			assertEquals(titles[i], ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.tab_label)).getText().toString());
			assertNotNull(((ImageView) widget.getChildTabViewAt(i).findViewById(R.id.tab_image)).getDrawable());
		}
		Tab1Activity1 restaurants = Screens.top(tabs);
		ListView list = restaurants.findViewById(R.id.list_view);
		String[] rows = {"Subway", "McDonald's", "KFC", "Pizza Hut", "Starbucks"};
		// One row per data.json entry, in file order, each button with a drawable at index 0, the
		// left of its compound drawables.
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			Button row = list.getChildAt(i).findViewById(R.id.button);
			assertEquals(rows[i], row.getText().toString());
			assertNotNull(row.getCompoundDrawables()[0]);
		}
	}

	/**
	 * Writes the counter and the rated flag, clears the recorded dialogs and starts the app, so
	 * the result is null when this start showed no alert.
	 */
	private static AlertDialog startAfter(int starts, boolean rated) {
		// commit writes synchronously, so the values are stored before the start reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(Constants.KEY_APP_START_COUNTER, starts).putBoolean(Constants.KEY_APP_RATED, rated).commit();
		ShadowAlertDialog.reset();
		Screens.start();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void ratingPopupShowsOnListedStartsUntilRated() {
		// Stored counters 14, 29 and 44 bring the popup when not rated, while 15 does not, and the
		// rated flag stops it.
		AlertDialog popup = startAfter(14, false);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_us), shadowOf(popup).getMessage().toString());
		assertEquals("Later", popup.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Later closes the popup, leaves rated false and launches nothing.
		popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertFalse(popup.isShowing());
		assertFalse(TabsController.getSharedPreferences().getBoolean(Constants.KEY_APP_RATED, false));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		assertNull(startAfter(15, false));
		assertNull(startAfter(44, true));
		popup = startAfter(29, false);
		assertEquals("OK", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// OK marks the app rated and opens the store page through a market URI carrying the
		// package id.
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(TabsController.getSharedPreferences().getBoolean(Constants.KEY_APP_RATED, false));
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.info.dietsctrial", market.getDataString());
		// Once rated, 44 shows nothing; clearing the flag brings the popup back.
		assertNull(startAfter(44, true));
		assertNotNull(startAfter(44, false));
	}

	@Test
	public void savedFavoriteIdNotInDataJsonIsSkippedAndAnUnreadableSaveIsNotHidden() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Id 9 has no data.json entry and is dropped; id 3 is Pizza Hut.
		preferences.edit().putString("KEY_FAVORITE_RESTAURANTS", "[9,3]").commit();
		TabsController tabs = Screens.start();
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(1, TabsController.getFavoriteRestaurents().size());
		assertEquals("Pizza Hut", TabsController.getFavoriteRestaurents().get(0).getTitle());

		// A string where an id is expected makes start throw instead of quietly dropping
		// favorites.
		preferences.edit().putString("KEY_FAVORITE_RESTAURANTS", "[\"Pizza Hut\"]").commit();
		assertThrows(RuntimeException.class, Screens::start);
	}
}
