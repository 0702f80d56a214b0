/*
 * Robolectric shadow for every Activity that restores the parent link of LocalActivityManager
 * children. getParent falls back to the mParent field when the default shadow returns null, and
 * finish hands the child to that parent's finishFromChild so the group can handle it.
 */
package com.info.dietsctrial.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: a LocalActivityManager child gets its real parent (mParent) back from getParent(), and
 * its finish() goes to that parent's finishFromChild as on a device.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
	/**
	 * The shadowed activity, whose mParent field is read directly by reflection.
	 */
	@RealObject private Activity realActivity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
		if (parent != null) parent.finishFromChild(realActivity);
		else super.finish();
	}
}
