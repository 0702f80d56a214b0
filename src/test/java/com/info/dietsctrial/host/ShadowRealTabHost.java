/*
 * Empty shadows for TabHost and TabSpec add nothing beyond ShadowViewGroup, so the framework's own
 * code switches tabs.
 */
package com.info.dietsctrial.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host fix: the real TabHost and TabSpec code runs, so a tab starts its activity. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
