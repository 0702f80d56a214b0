package com.info.dietsctrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalnotor.custom.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsControllerTest {

	@Test
	public void startShowsThreeTabsAndARowPerRestaurantOfDataJson() {
		TabsController tabs = Screens.start();
		TabWidget widget = tabs.getTabWidget();
		String[] titles = {"Restaurants", "My Favorites", "Extras"};
		assertEquals(3, widget.getTabCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.tab_label)).getText().toString());
			assertNotNull(((ImageView) widget.getChildTabViewAt(i).findViewById(R.id.tab_image)).getDrawable());
		}
		Tab1Activity1 restaurants = Screens.top(tabs);
		ListView list = restaurants.findViewById(R.id.list_view);
		String[] rows = {"Subway", "McDonald's", "KFC", "Pizza Hut", "Starbucks"};
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			Button row = list.getChildAt(i).findViewById(R.id.button);
			assertEquals(rows[i], row.getText().toString());
			assertNotNull(row.getCompoundDrawables()[0]);
		}
	}
}
