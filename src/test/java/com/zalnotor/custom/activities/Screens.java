package com.zalnotor.custom.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.info.dietsctrial.TabsController;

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
}
