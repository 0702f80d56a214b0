/*
 * Robolectric tests for the per-tab activity group. Re-tapping a tab resets its stack, back pops a
 * screen or asks to exit at the root, data passed to pushIntent reaches the pushed screen, result
 * data reaches the screen below, and back and backTo remove counted screens. RecordingScreen is
 * registered with the package manager at run time so the group can start it.
 */
package com.zalnotor.custom.activities;

import static com.zalnotor.custom.activities.Screens.depth;
import static com.zalnotor.custom.activities.Screens.group;
import static com.zalnotor.custom.activities.Screens.idle;
import static com.zalnotor.custom.activities.Screens.tapRow;
import static com.zalnotor.custom.activities.Screens.tapTab;
import static com.zalnotor.custom.activities.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.info.dietsctrial.RestaurantDetailsActivity;
import com.info.dietsctrial.Tab1Activity1;
import com.info.dietsctrial.TabsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityGroupTest {

	/** A screen that records what the group hands it. */
	public static class RecordingScreen extends CustomActivity {
		/**
		 * Set by intentDataSent with the data given to pushIntent.
		 */
		Object sent;
		/**
		 * Set by willResume with the result data of the screen popped above.
		 */
		Object resumedWith;

		@Override
		public void intentDataSent(Object intentData) {
			sent = intentData;
		}

		@Override
		public void willResume(Object data) {
			resumedWith = data;
		}
	}

	/**
	 * Each test instance starts a fresh app.
	 */
	private final TabsController tabs = Screens.start();

	private void pushRecordingScreens(int count) {
		ActivityInfo info = new ActivityInfo();
		info.name = RecordingScreen.class.getName();
		info.packageName = tabs.getPackageName();
		// Registering the activity lets the intent resolve when the group starts RecordingScreen.
		shadowOf(tabs.getPackageManager()).addOrUpdateActivity(info);
		for (int i = 0; i < count; i++) {
			// Screen i gets the data "data" + i, so the top of two pushed screens has "data1".
			group(tabs).pushIntent(new Intent().setComponent(new ComponentName(tabs, RecordingScreen.class)), "data" + i);
		}
		idle();
	}

	private void pressBack() {
		// Back reaches the top child screen as a key-down event, as on a device.
		top(tabs).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static AlertDialog exitDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure to exit?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void retappingATabReturnsItToItsFirstScreen() {
		tapRow(tabs, 0);
		assertTrue(top(tabs) instanceof RestaurantDetailsActivity);
		tapTab(tabs, 0);
		assertEquals(1, depth(tabs));
		Object first = top(tabs);
		assertTrue(first instanceof Tab1Activity1);
		tapTab(tabs, 0);
		// Re-tapping at the root keeps the same instance and shows no exit dialog.
		assertSame(first, top(tabs));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backPopsTheTopScreenThenAsksToExit() {
		tapRow(tabs, 1);
		pressBack();
		assertEquals(1, depth(tabs));
		assertTrue(top(tabs) instanceof Tab1Activity1);
		// At depth 1, back asks to exit: the negative button keeps the app open, and the positive
		// one finishes the tab activity.
		pressBack();
		exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(tabs.isFinishing());
		assertEquals(1, depth(tabs));
		pressBack();
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void pushedDataReachesTheChildAndResultDataTheScreenBelow() {
		pushRecordingScreens(2);
		RecordingScreen top = top(tabs);
		assertEquals("data1", top.sent);
		// A result set on the top screen reaches the screen below through willResume when back
		// pops the top screen.
		top.setResultData("result");
		pressBack();
		RecordingScreen below = top(tabs);
		assertEquals("data0", below.sent);
		assertEquals("result", below.resumedWith);
	}

	@Test
	public void backAndBackToLeaveTheCountedScreens() {
		pushRecordingScreens(4);
		// back(0) removes nothing, so depth stays at the root plus 4 pushed screens, which is 5.
		group(tabs).back(0);
		assertEquals(5, depth(tabs));
		// back(3) removes three screens, going from 5 to 2.
		group(tabs).back(3);
		assertEquals(2, depth(tabs));
		pushRecordingScreens(3);
		// backTo(2) pops from 5 back to depth 2; the root is not reached, so no exit dialog
		// appears.
		group(tabs).backTo(2);
		assertEquals(2, depth(tabs));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// backTo(0) goes below the root: the stack stays at its first screen and the exit question
		// is shown.
		group(tabs).backTo(0);
		assertEquals(1, depth(tabs));
		exitDialog();
	}
}
