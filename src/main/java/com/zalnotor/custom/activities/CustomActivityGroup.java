/*
 * Shows child activities one at a time as a stack of views in a single window, sliding between
 * them. pushIntent starts a child under a new id, passes it optional data and shows its view. back
 * pops the top id, hands the popped child's result to the child below it and destroys the popped
 * child. The history stack and currentView change together. When only the root is left, going back
 * asks the user whether to exit.
 */
package com.zalnotor.custom.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import com.info.dietsctrial.R;

import java.util.Stack;

public class CustomActivityGroup extends ActivityGroup{
	
	/**
	 * Holds the ids of the live children, oldest at the bottom; each id is the key the local
	 * activity manager uses.
	 */
	protected Stack<String> history;
	private View currentView;
	
	/**
	 * This counter is static, so ids stay distinct across every group instance in the process.
	 */
	private static int index=0;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		history=new Stack<String>();
	}
	
	public void pushView(View v, String id) {
		// The first view has nothing to slide out, so it appears without animation.
		if(history.size()>0){
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_to_middle));
			currentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_middle_to_left));
		}
		history.add(id);
		currentView=v;
		setContentView(v);
	}
	
	public void pushIntent(Intent i){
		pushIntent(i, null);
	}
	
	public void pushIntent(Intent i, Object iData){
		// Each id is the runtime class name followed by the next counter value.
		final String id=getClass().getCanonicalName()+(++index);
		Window w = getLocalActivityManager().startActivity(id, i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    View view = w.getDecorView();
	    if(iData!=null){
		    Activity activity=getLocalActivityManager().getActivity(id);
		    if(activity instanceof CustomActivityInterface){
		    	((CustomActivityInterface)activity).intentDataSent(iData);
		    }
	    }
	    pushView(view, id);
	}
	
	public void back(){
		// With only the root left, nothing is popped and the exit dialog is shown instead.
		if(history.size()>1){
			String lastId=history.peek();
			history.pop();
			// The popped child stays in the activity manager until destroyActivity runs, so its
			// result and willFinish can still be reached.
			Activity resumingActivity=getLocalActivityManager().getActivity(history.peek());
			View nextView=resumingActivity.getWindow().getDecorView();
			currentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_middle_to_right));
			nextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_to_middle));
			currentView=nextView;
			
			// The resuming activity gets the result data that the popped activity stored.
			if(resumingActivity instanceof CustomActivityInterface){
				CustomActivityInterface cai=(CustomActivityInterface)getLocalActivityManager().getActivity(lastId);
				((CustomActivityInterface)resumingActivity).willResume(cai.getResultResult());
			}
			setContentView(nextView);
			
			Activity finishingActivity=getLocalActivityManager().getActivity(lastId);
			if(finishingActivity instanceof CustomActivityInterface){
				((CustomActivityInterface)finishingActivity).willFinish();
			}
			getLocalActivityManager().destroyActivity(lastId, true);
		}
		else{
			buildAlertMessageExit();
		}
	}
	
	public void back(int n){
		// Drops n-1 entries without animation or hooks, then back() pops one more with both. For
		// example, n=3 on five entries removes two here, and back() leaves two.
		for(int i=0; i<n-1; i++){
			if(history.size()>1){
				String lastId=history.peek();
				history.pop();
				getLocalActivityManager().destroyActivity(lastId, true);
			}
		}
		if(n>0) back();
	}
	
	public void backTo(int n){
		// Trims the stack to n+1 entries, then back() pops down to n. For example, backTo(1) on
		// five entries trims to two, and back() leaves the root. A negative n acts as 0.
		int pos=Math.max(n, 0)+1;
		while(history.size()>pos){
			String lastId=history.peek();
			history.pop();
			getLocalActivityManager().destroyActivity(lastId, true);
		}
		if(history.size()>n) back();
	}
	
	public void forceBack(){
		backTo(1);
		buildAlertMessageExit();
	}
	public void clearTop(){
		while(history.size()>0){
			String lastId=history.peek();
			history.pop();
			getLocalActivityManager().destroyActivity(lastId, true);
		}
	}
	
	@Override
	public void finish() {
		// Finishing the top child leads back to back() through that child's finish() override; an
		// empty history calls back(), which shows the exit dialog.
		if(history.size()>0){
			Activity activiy=getLocalActivityManager().getActivity(history.peek());
			activiy.finish();
		}
		else back();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Exceptions from the child's hook are caught and printed instead of being propagated.
		try {
			super.onConfigurationChanged(newConfig);
			if(history.size()>0){
				Activity currentActivity=getLocalActivityManager().getActivity(history.peek());
				if(currentActivity instanceof CustomActivityInterface){
					((CustomActivityInterface)currentActivity).orientstionChanged(newConfig);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(history.size()>0){
			Activity resumingActivity=getLocalActivityManager().getActivity(history.peek());
			if(resumingActivity instanceof CustomActivityInterface){
				((CustomActivityInterface)resumingActivity).onActivityResult(requestCode, resultCode, data,this);
			}
		}
	}
	
	private void buildAlertMessageExit() {
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // The dialog cannot be cancelled, so only Yes or No closes it, and No leaves the stack
	    // unchanged.
	    builder.setMessage("Are you sure to exit?")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        	   public void onClick(final DialogInterface dialog, final int id) {
	        		    exit();
	           		}
	        })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
               		public void onClick(final DialogInterface dialog, final int id) {
               		}
        	});
	    final AlertDialog alert = builder.create();
	    alert.show();
	}
	
	private void exit(){
		// super.finish() is needed here because this class's finish() is sent to the top child
		// instead of closing the group.
		clearTop();
		super.finish();
	}
}
