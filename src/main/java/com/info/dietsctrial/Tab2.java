/*
 * Activity group for the second tab; on creation it pushes Tab2Activity1 as its first screen.
 */
package com.info.dietsctrial;

import android.content.Intent;
import android.os.Bundle;

import com.zalnotor.custom.activities.CustomActivityGroup;

public class Tab2 extends CustomActivityGroup {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pushIntent(new Intent(this, Tab2Activity1.class));
	}
}
