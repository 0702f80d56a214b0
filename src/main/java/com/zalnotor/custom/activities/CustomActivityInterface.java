/*
 * Defines the contract between CustomActivityGroup and its child screens: hooks the group calls on
 * the top or resuming child, a result slot it reads when a child is popped, and navigation calls
 * that children forward to it.
 */
package com.zalnotor.custom.activities;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;

public interface CustomActivityInterface {
	public void intentDataSent(Object intentData);
	public void willResume(Object data);
	public void willFinish();
	public void setResultData(Object data);
	public Object getResultResult();
	public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityGroup parent);
	public void orientstionChanged(Configuration newConfig);
	public void pushIntnet(Intent intent);
	public void pushIntnet(Intent intent, Object iData);
	public void finishAll();
}
