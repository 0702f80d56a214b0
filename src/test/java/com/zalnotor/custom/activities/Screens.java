/*
 * Drives the app in Robolectric tests through its own UI. start() builds and shows TabsController
 * and drains the main looper, and every other helper starts from the TabsController it returns.
 * The top screen is found in two steps: the tab host's LocalActivityManager gives the current
 * tab's CustomActivityGroup, and that group's own manager gives the activity whose id is on top of
 * its history. Each tap or typing step ends with idle(), so work posted to the main thread has run
 * before the test checks the result.
 */
package com.zalnotor.custom.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import android.widget.ListView;
import android.widget.TextView;

import com.info.dietsctrial.ListItem;
import com.info.dietsctrial.R;
import com.info.dietsctrial.TabsController;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Test helper: starts the app as the host does and reads the screen stack of a tab. */
public final class Screens {

	public static TabsController start() {
		TabsController tabs = Robolectric.buildActivity(TabsController.class).setup().visible().get();
		idle();
		return tabs;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static CustomActivityGroup group(TabsController tabs) {
		return (CustomActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The screen on top of the current tab. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T top(TabsController tabs) {
		CustomActivityGroup group = group(tabs);
		return (T) group.getLocalActivityManager().getActivity(group.history.peek());
	}

	public static int depth(TabsController tabs) {
		return group(tabs).history.size();
	}

	/** The titles that the top screen's list shows. */
	public static List<String> rows(TabsController tabs) {
		ListView list = top(tabs).findViewById(R.id.list_view);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((ListItem) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** Taps the button of row i of the top screen's list. */
	public static void tapRow(TabsController tabs, int i) {
		ListView list = top(tabs).findViewById(R.id.list_view);
		// getView with a null convertView builds a new row view rather than returning the one on
		// screen; the click runs whatever handler the adapter attached to that view's button.
		list.getAdapter().getView(i, null, list).findViewById(R.id.button).performClick();
		idle();
	}

	public static void type(TabsController tabs, String text) {
		((TextView) top(tabs).findViewById(R.id.editText1)).setText(text);
		idle();
	}

	public static void tapView(TabsController tabs, int id) {
		top(tabs).findViewById(id).performClick();
		idle();
	}

	public static void tapTab(TabsController tabs, int index) {
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		idle();
	}
}
