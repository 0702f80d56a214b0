/*
 * Activity group for the third tab; on creation it pushes Tab3Activity1 as its first screen.
 */
package com.info.dietsctrial;

import android.content.Intent;
import android.os.Bundle;

import com.zalnotor.custom.activities.CustomActivityGroup;

public class Tab3 extends CustomActivityGroup {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pushIntent(new Intent(this, Tab3Activity1.class));
	}
	
}
