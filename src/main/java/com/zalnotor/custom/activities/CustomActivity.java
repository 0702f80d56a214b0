/*
 * Base for screens shown inside a CustomActivityGroup, which keeps them on a stack. The back key
 * and the navigation calls are sent on to the group. The group calls the empty hooks as screens
 * are pushed, resumed, popped or reconfigured, so subclasses override only the hooks they need.
 */
package com.zalnotor.custom.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class CustomActivity extends Activity implements CustomActivityInterface{

	private CustomActivityGroup parent;
	private Object rData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every navigation method below relies on this field, so the activity must be hosted by a
		// CustomActivityGroup or the cast fails.
		parent=(CustomActivityGroup)getParent();
	}
	
	@Override
	public void intentDataSent(Object intentData) {
		
	}
	
	@Override
	public void willResume(Object intentData) {
		
	}
	
	@Override
	public void willFinish() {
		
	}
	
	@Override
	public void setResultData(Object data) {
		// The group reads this back through getResultResult and hands it to willResume of the
		// activity below when this one is popped.
		rData=data;
	}
	
	@Override
	public Object getResultResult() {
		return rData;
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
		// The group finishes the top screen, and that screen's finish() then calls back() on the
		// group.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			parent.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// The group pops this screen, runs the hooks and then destroys it.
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
	public void finishAll() {
		parent.forceBack();
	}
}
