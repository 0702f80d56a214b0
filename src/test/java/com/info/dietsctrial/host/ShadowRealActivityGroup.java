package com.info.dietsctrial.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host fix: the real ActivityGroup code runs (getCurrentActivity included). */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowChildActivity {
}
