package com.info.dietsctrial.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host fix: the real TabActivity code runs, so getTabHost() is the layout's TabHost. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowRealActivityGroup {
}
