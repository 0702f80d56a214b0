/*
 * Gives a MapActivity the same stack-hosted behavior as CustomActivity. The back key and
 * navigation calls are sent on to the enclosing CustomActivityGroup, and the empty hooks are there
 * for subclasses to override.
 */
package com.zalnotor.custom.activities;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.maps.MapActivity;

public class CustomMapActivity extends MapActivity implements CustomActivityInterface{

	private CustomActivityGroup parent;
	private Object rData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires a CustomActivityGroup parent, and every navigation call below uses it.
		parent=(CustomActivityGroup)getParent();
	}
	
	@Override
	public void setResultData(Object data) {
		// The group passes this value to willResume of the activity below when this one is popped.
		rData=data;
	}
	
	@Override
	public Object getResultResult() {
		return rData;
	}
	
	@Override
	public void intentDataSent(Object intentData) {
		
	}
	
	@Override
	public void willResume(Object data) {
		
	}
	
	@Override
	public void willFinish() {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			ActivityGroup parent) {
		
	}
	@Override
	public void orientstionChanged(Configuration newConfig) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back is consumed here; the group's finish() ends the top child, whose finish() calls
		// back() on the group.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			parent.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// The group pops this screen, passes its result to the screen below and destroys it.
		parent.back();
	}
	@Override
	public void pushIntnet(Intent intent) {
		parent.pushIntent(intent);
	}
	@Override
	public void pushIntnet(Intent intent, Object iData) {
		parent.pushIntent(intent,iData);
	}
	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method, and this screen reports that no route is shown.
		return false;
	}
	@Override
	public void finishAll() {
		// Pops to the root, then shows the exit confirmation.
		parent.forceBack();
	}
}
