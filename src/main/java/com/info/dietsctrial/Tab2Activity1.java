/*
 * Lists the user's favorite restaurants as buttons, filtered by a plain search box, and opens a
 * details screen on tap. favoritesItems comes from TabsController and is fetched again whenever
 * the favorites update time changes in shared preferences. showFiltering then rebuilds
 * filteredListItems, the only list EfficientAdapter reads. The same preference listener also
 * reacts to clicks on the second tab; it is registered at the end of onCreate and removed in
 * onDestroy.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnotor.custom.activities.CustomActivity;
import com.zalnotor.custom.activities.CustomActivityGroup;

import java.util.ArrayList;
import java.util.List;

public class Tab2Activity1 extends CustomActivity {

	private EditText searchView;
	private ListView listView;

	/**
	 * A subList view of TabsController's static favorites list, not a separate copy. It is
	 * replaced, not edited, when favorites change.
	 */
	private List<ListItem> favoritesItems;
	private List<ListItem> filteredListItems;

	private EfficientAdapter adapter;

	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);
			setContentView(R.layout.layout_tab_2_screen_1);

			searchView = (EditText) findViewById(R.id.editText1);
			filteredListItems = new ArrayList<ListItem>();

			listView = (ListView) findViewById(R.id.list_view);
			listView.setDividerHeight(0);

			// Must exist before showFiltering runs, since that method calls notifyDataSetChanged
			// on it.
			adapter = new EfficientAdapter(this);
			listView.setAdapter(adapter);

			favoritesItems = TabsController.getFavoriteRestaurents();
			showFiltering();

			searchView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {showFiltering();}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}

				@Override
				public void afterTextChanged(Editable s) {	}
			});
			
			TabsController.getSharedPreferences().registerOnSharedPreferenceChangeListener(ospcl);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Held in a final field so the weakly held listener stays registered for the activity's life.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener ospcl = new SharedPreferences.OnSharedPreferenceChangeListener() {
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			try
			{
				// addToFavorite and removeFromFavorite commit the id list first and this time
				// second. When this key changes, the stored favorites are already current, and the
				// view is fetched anew before refiltering.
				if(TabsController.KEY_FAVORITES_UPDATE_TIME.equals(key))
				{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try
							{
								favoritesItems = TabsController.getFavoriteRestaurents();
								showFiltering();
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				else if(TabsController.KEY_TAB_1_CLICKED.equals(key))
				{					
					// Each click on the second tab writes a new time under KEY_TAB_1_CLICKED, so
					// this runs on every click, even when the tab is already selected.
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
			// Errors are ignored so that super.onDestroy still runs.
			TabsController.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(ospcl);
		}
		catch(Exception e)
		{
		}
		
		super.onDestroy();
	}
	
	/**
	 * Keeps favorites whose lower-cased title contains the lower-cased text, so "sus" matches
	 * "Sushi Bar". Empty text keeps all favorites in stored order, newest first.
	 */
	private void showFiltering() {
		try
		{
			String key = searchView.getText().toString().toLowerCase();

			filteredListItems.clear();

			if (key.length() > 0) {
				for (int i = 0; i < favoritesItems.size(); i++) {
					ListItem listItem = favoritesItems.get(i);

					if (listItem.getTitle().toLowerCase().contains(key)) {
						filteredListItems.add(listItem);
					}
				}
			} else {
				filteredListItems.addAll(favoritesItems);
			}

			adapter.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same row binding as the restaurants tab, drawn from filteredListItems; call
	 * notifyDataSetChanged after changing that list.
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
	
				// Inflation and view lookups run once per new row; recycled rows take their holder
				// from the tag.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.list_content, null);
	
					holder = new ViewHolder();
					holder.mainContainer = convertView.findViewById(R.id.main_container);
					holder.button = (Button) convertView.findViewById(R.id.button);
	
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
	
				// The image resource is found by name. An unknown name yields id 0, getDrawable
				// throws, and the catch returns the row unchanged.
				Drawable drawable = getResources().getDrawable(
						getResources().getIdentifier(
								filteredListItems.get(position).getDrawableName(),
								"drawable", getClass().getPackage().getName()));
	
				holder.button.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
						null, null);
				holder.button.setText(filteredListItems.get(position).getTitle());
	
				// Rebound on every getView so a recycled row opens the item at its current
				// position.
				holder.button.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
	
						ListItem listItem = filteredListItems.get(position);
	
						Intent intent = new Intent(getParent(),
								RestaurantDetailsActivity.class);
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
