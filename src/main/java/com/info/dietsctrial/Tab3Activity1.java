/*
 * Inflates layout_tab_3_screen_1 when created and adds no behavior beyond CustomActivity's.
 */
package com.info.dietsctrial;

import android.os.Bundle;

import com.zalnotor.custom.activities.CustomActivity;

/**
 * First screen of the Extras tab.
 */
public class Tab3Activity1 extends CustomActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.layout_tab_3_screen_1);
	}
}
