/*
 * Shows every restaurant as a list of buttons that narrows as the user types in a search box, and
 * opens a details screen for the tapped entry. onCreate takes the shared list from TabsController
 * and feeds the titles to the box's drop-down suggestions. It then calls showFiltering, which
 * rebuilds filteredListItems and tells EfficientAdapter to redraw; the adapter reads only
 * filteredListItems. A preference listener, registered in onCreate and removed in onDestroy,
 * reacts to clicks on the first tab.
 */
package com.info.dietsctrial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zalnotor.custom.activities.CustomActivity;
import com.zalnotor.custom.activities.CustomActivityGroup;

import java.util.ArrayList;
import java.util.List;

public class Tab1Activity1 extends CustomActivity {

	private AutoCompleteTextView searchView;
	private ListView listView;

	/**
	 * Fixed source list from TabsController. filteredListItems is the subset now shown, and
	 * showFiltering rebuilds it in place so the adapter keeps reading the same list object.
	 */
	private List<ListItem> allListItems;
	private List<ListItem> filteredListItems;
	
	private EfficientAdapter adapter;

	@Override
	public void onCreate(Bundle icicle){
		try
		{
			super.onCreate(icicle);
			setContentView(R.layout.layout_tab_1_screen_1);
			
			filteredListItems = new ArrayList<ListItem>();
			
			listView = (ListView) findViewById(R.id.list_view);
			searchView = (AutoCompleteTextView) findViewById(R.id.editText1);
			
			listView.setDividerHeight(0);
			
			// The static list is filled by TabsController.onCreate, which must have run before
			// this activity is created.
			allListItems = TabsController.getAllRestaurents();
			
			List<String> names = new ArrayList<String>();
			
			for (int i = 0 ; i < allListItems.size(); i++)
			{
				names.add(allListItems.get(i).getTitle());
			}
			
			// Suggestions use the same titles, in the same order as allListItems. Picking one puts
			// its text in the box, which fires the watcher below.
			ArrayAdapter<String> adap = new ArrayAdapter<String>(getParent(), android.R.layout.simple_list_item_1, names);
			searchView.setAdapter(adap);

			// Created before the first showFiltering call, because that call runs
			// adapter.notifyDataSetChanged.
			adapter = new EfficientAdapter(this);
			listView.setAdapter(adapter);
			
			searchView.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try
					{
						showFiltering();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			// Fills the list once at start; with an empty box every item is shown.
			showFiltering();
			
			TabsController.getSharedPreferences().registerOnSharedPreferenceChangeListener(ospcl);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Kept in a final field because the preferences object holds listeners only weakly.
	 * TabsController writes a fresh time under KEY_TAB_0_CLICKED on each click of the first tab,
	 * so the value changes every time and this listener fires even when the tab is already open.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener ospcl = new SharedPreferences.OnSharedPreferenceChangeListener() {
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			try
			{
				if(TabsController.KEY_TAB_0_CLICKED.equals(key))
				{					
					// The work acts on the parent group's views, so it is posted to the UI thread.
					runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							try
							{
								((CustomActivityGroup)getParent()).backTo(1);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		try
		{
			// Failures are swallowed so that super.onDestroy still runs.
			TabsController.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(ospcl);
		}
		catch(Exception e)
		{
		}
		
		super.onDestroy();
	}
	
	/**
	 * Case-insensitive substring match on titles. Typing "piz" keeps "Pizza Place" and drops
	 * titles without "piz"; an empty box keeps every item in source order.
	 */
	private void showFiltering() {
		
		try
		{
			String key = searchView.getText().toString().toLowerCase();
			
			filteredListItems.clear();
			
			if(key.length() > 0)
			{
				for(int i = 0 ; i < allListItems.size() ; i++)
				{
					ListItem listItem = allListItems.get(i);
					
					if (listItem.getTitle().toLowerCase().contains(key))
					{
						filteredListItems.add(listItem);
					}
				}
			}
			else
			{
				filteredListItems.addAll(allListItems);
			}
			
			adapter.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Called before a details screen opens so the search keyboard does not stay over it. Does
	 * nothing when no view has focus.
	 */
	private void hideKeyboard() {
		try
		{
			View view = this.getCurrentFocus();
			
			if (view != null)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Rows are built from filteredListItems at draw time, so notifyDataSetChanged must follow
	 * every change to that list.
	 */
	public class EfficientAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			try
			{
				ViewHolder holder;
				
				// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only
				// when a row is first inflated.
				if (convertView == null)
				{
					convertView = mInflater.inflate(R.layout.list_content,	null);
					
					holder = new ViewHolder();
					holder.mainContainer = convertView.findViewById(R.id.main_container);
					holder.button = (Button) convertView.findViewById(R.id.button);
					
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				
				// The image is found by resource name in the adapter class's package. A name with
				// no drawable gives id 0, getDrawable throws, and the catch returns the row
				// without new text or listener.
				Drawable drawable = getResources().getDrawable(
						getResources().getIdentifier(
								filteredListItems.get(position).getDrawableName(), "drawable",
								getClass().getPackage().getName()));
				
				holder.button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				holder.button.setText(filteredListItems.get(position).getTitle());

				// A new listener is set on each bind because recycled rows move between positions;
				// the captured position must match the one just drawn.
				holder.button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						hideKeyboard();
						ListItem listItem = filteredListItems.get(position);
						
						Intent intent = new Intent(getParent(), RestaurantDetailsActivity.class);
						// The id passed is the item's index in data.json.
						intent.putExtra(RestaurantDetailsActivity.KEY_ID, listItem.getId());
						
						pushIntnet(intent);
					}
				});
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return convertView;
		}

		class ViewHolder {
			View mainContainer;
			Button button;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return filteredListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return filteredListItems.get(position);
		}

	}
}
