/*
 * Builds, starts and shows the tab activity, drains the main looper, then prints each tab's label
 * and the button text of each Restaurants row; it asserts nothing.
 */
package com.info.dietsctrial;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches TabsController under Robolectric and prints the tab titles
 * and the Restaurants rows. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowFirstScreen {

	@Test
	public void show() {
		TabsController tabs = Robolectric.buildActivity(TabsController.class).setup().visible().get();
		// Idling runs posted work, so the tabs and list rows exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		TabWidget widget = tabs.getTabWidget();
		for (int i = 0; i < widget.getTabCount(); i++) {
			TextView label = widget.getChildTabViewAt(i).findViewById(R.id.tab_label);
			System.out.println("Tab: " + label.getText());
		}
		// The current tab's activity is the Tab1 group, and the list is in that group's own
		// current child activity.
		Tab1 tab1 = (Tab1) tabs.getLocalActivityManager().getCurrentActivity();
		ListView list = tab1.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list_view);
		// getChildCount counts only rows that exist as views, so rows that are not laid out are
		// not printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			Button row = list.getChildAt(i).findViewById(R.id.button);
			System.out.println("Row: " + row.getText());
		}
	}
}
