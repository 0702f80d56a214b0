/*
 * Starts the app. It loads the restaurant catalog from the bundled JSON asset into static lists,
 * restores saved favorites from shared preferences, builds three tabs, and counts launches to
 * decide on a rating prompt. The static getters and favorite helpers serve the tab activities, so
 * onCreate must run before any of them is used. Shared preferences also act as a message channel:
 * favorite changes and clicks on the first two tabs write a fresh time, and the tab screens listen
 * for those keys.
 */
package com.info.dietsctrial;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalnotor.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabsController extends TabActivity {

	/**
	 * Tab tags, each also the simple class name of the activity the tab launches; TAB_TITLES holds
	 * the labels in the same order.
	 */
	private	static final String[]	TABS			= new String[] {"Tab1",	"Tab2",	"Tab3"};
	private	static final String[]	TAB_TITLES		= new String[] {"Restaurants", "My Favorites", "Extras"};

	/**
	 * These keys hold times that are written only to notify preference listeners in the tab
	 * screens.
	 */
	public static final String KEY_TAB_0_CLICKED = "KEY_TAB_0_CLICKED";
	public static final String KEY_TAB_1_CLICKED = "KEY_TAB_1_CLICKED";
	public static final String KEY_FAVORITES_UPDATE_TIME = "KEY_FAVORITES_UPDATE_TIME";
	/**
	 * Holds the favorite ids as a JSON array string, newest first.
	 */
	private static final String KEY_FAVORITE_RESTAURANTS = "KEY_FAVORITE_RESTAURANTS";

	/**
	 * Filled once in onCreate. itemsById maps each id, which equals the entry's index in
	 * data.json, to the same ListItem object held in listItems.
	 */
	private static List<ListItem> listItems;
	private static List<ListItem> favoriteItems;
	private static SparseArray<ListItem> itemsById;

	private static SharedPreferences preferences;

	private TabHost	tabs = null;

	public void changeTab(int index) {
		tabs.setCurrentTab(index);
	}

	public static final SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public static final List<ListItem> getAllRestaurents() {
		// Returns a subList view over the whole static list, not a new list.
		return listItems.subList(0, listItems.size());
	}

	public static final List<ListItem> getFavoriteRestaurents() {
		return favoriteItems.subList(0, favoriteItems.size());
	}

	/**
	 * Returns null for an id that has no entry.
	 */
	public static final ListItem getRestaurent(int key) {
		return itemsById.get(key);
	}

	/**
	 * An item already in favorites is only flagged again, and nothing is written. Otherwise it
	 * goes to the front: stored [3,1] becomes [5,3,1] when item 5 is added. The id list is
	 * committed before the update time, so listeners on the time see the new list.
	 */
	public static final void addToFavorite(ListItem listItem) {
		try {
			listItem.setFavorite(true);
			if (!favoriteItems.contains(listItem)) {
				favoriteItems.add(0, listItem);

				JSONArray ja = new JSONArray();
				for (int i = 0; i < favoriteItems.size(); i++) {
					ja.put(favoriteItems.get(i).getId());
				}

				preferences.edit().putString(KEY_FAVORITE_RESTAURANTS, ja.toString()).commit();
				preferences.edit().putLong(KEY_FAVORITES_UPDATE_TIME,System.currentTimeMillis()).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs even if the item is not a favorite; it then rewrites the same list and bumps the time,
	 * which still notifies listeners. Removing 3 from [5,3,1] gives [5,1].
	 */
	public static final void removeFromFavorite(ListItem listItem) {
		listItem.setFavorite(false);
		favoriteItems.remove(listItem);

		JSONArray ja = new JSONArray();
		for (int i = 0; i < favoriteItems.size(); i++) {
			ja.put(favoriteItems.get(i).getId());
		}

		preferences.edit().putString(KEY_FAVORITE_RESTAURANTS, ja.toString()).commit();
		preferences.edit().putLong(KEY_FAVORITES_UPDATE_TIME,	System.currentTimeMillis()).commit();
	}

	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);
			setContentView(R.layout.tabs_controller);

			// Set first because the tab activities and the favorite helpers read it through the
			// static getter.
			preferences = PreferenceManager.getDefaultSharedPreferences(this);

			JSONArray ja = new JSONArray(new String(getAssetsFileData(this, "json/data.json")));

			listItems = new ArrayList<ListItem>();
			favoriteItems = new ArrayList<ListItem>();
			itemsById = new SparseArray<ListItem>();

			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				// The id is the entry's position in the array, so ids run from 0 to n-1 in file
				// order; reordering data.json changes which items the saved favorite ids point to.
				jo.put("id", i);

				ListItem listItem = new ListItem();
				// Every entry needs img, html, title and tags. A missing key throws, and the start
				// fails at that entry.
				listItem.setDrawableName(jo.getString("img"));
				listItem.setHtmlName(jo.getString("html"));
				listItem.setTitle(jo.getString("title"));
				listItem.setId(jo.getInt("id"));
				listItem.setFavorite(false);

				JSONArray tags = jo.getJSONArray("tags");
				List<String> tgs = new ArrayList<String>();

				for (int j = 0; j < tags.length(); j++) {
					tgs.add(tags.getString(j));
				}

				listItem.setTags(tgs);
				
				listItems.add(listItem);

				itemsById.put(listItem.getId(), listItem);
			}

			// Saved order is kept. An id that is no longer an index of data.json is skipped.
			String favorites = preferences.getString(KEY_FAVORITE_RESTAURANTS, null);
			if (favorites != null) {
				ja = new JSONArray(favorites);

				for (int i = 0 ; i < ja.length(); i++) {
					int id = ja.getInt(i);
					ListItem listItem = itemsById.get(id);
					if (listItem == null) continue;
					listItem.setFavorite(true);
					favoriteItems.add(listItem);
				}
			}

			setDefaultTab(0);
			
			tabs = getTabHost();
			
			for (int i = 0; i < TABS.length; i++) {
				TabHost.TabSpec	tab = tabs.newTabSpec(TABS[i]);
				Intent intent = new Intent();
				// Targets the class named by the application package plus the tag. With package p,
				// tab index 1 launches p.Tab2, so the application package and the Java package
				// must agree.
				ComponentName oneActivity =	new ComponentName(getApplication().getPackageName(), getApplication().getPackageName()+"."+TABS[i]);
				tab.setContent(intent.setComponent(oneActivity));
				
				// Defaults to the first icon; the switch picks one icon for each of the three
				// indexes.
				int id = R.drawable.custom_tab_1;
				
				switch (i) {
				case 0:
					id	= R.drawable.custom_tab_1;
					break;

				case 1:
					id	= R.drawable.custom_tab_2;
					break;

				case 2:
					id	= R.drawable.custom_tab_3;
					break;
				}
				
				tab.setIndicator(new MyTabIndicator(this, id, TAB_TITLES[i]));
				tabs.addTab(tab);
			}
			
			// Replaces the tab's own click handling. It switches tab only when needed, then always
			// writes a new time, so Tab1Activity1 hears of every click, including a repeat click
			// on the open tab.
			getTabWidget().getChildAt(0).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (getTabHost().getCurrentTab()	!= 0)
							{
								getTabHost().setCurrentTab(0);
							}
							preferences.edit().putLong(KEY_TAB_0_CLICKED, System.currentTimeMillis()).commit();
						}
					});
			
			// Same for the second tab, observed by Tab2Activity1; the third tab keeps its default
			// behavior.
			getTabWidget().getChildAt(1).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if (getTabHost().getCurrentTab()	!= 1)
							{
								getTabHost().setCurrentTab(1);
							}
							preferences.edit().putLong(KEY_TAB_1_CLICKED, System.currentTimeMillis()).commit();
						}
					});
			
			// Counts starts of this activity; the first run stores 1.
			int startCount = preferences.getInt(Constants.KEY_APP_START_COUNTER,0);
			startCount++;
			preferences.edit().putInt(Constants.KEY_APP_START_COUNTER, startCount).commit();
			
			// The prompt appears only while the app is unrated and the new count equals an entry
			// in RATING_POPUP_INDEXES; an entry of 5 triggers it on the fifth start.
			if(!preferences.getBoolean(Constants.KEY_APP_RATED, false))
			{
				for (int i=0; i<Constants.RATING_POPUP_INDEXES.length;i++)
				{
					if (Constants.RATING_POPUP_INDEXES[i] == startCount)
					{
						showRatingPopup();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure, such as an unreadable asset or an entry lacking a key, is
			// rethrown so the activity never runs half-initialized.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads a file from the assets folder.
	 * 
	 * @param context
	 * @param fileName
	 * @return the file's bytes, or null if it could not be read
	 * @throws Exception
	 */
	public static byte[] getAssetsFileData(Context context, String fileName) throws Exception {
		byte[] ret = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			// Reads in chunks of up to 2048 bytes until read returns -1; a 5000-byte file could
			// take reads of 2048, 2048 and 904 bytes.
			byte[] buff = new byte[2048];
			ByteArrayOutputStream baos	= new ByteArrayOutputStream();
			while (true) {
				int i = is.read(buff);
				if (i	==	-1) break;
				baos.write(buff, 0, i);
			}
			is.close();
			ret = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Not cancelable, so the user must choose. "Later" does nothing, and the prompt can return at
	 * a later listed count.
	 */
	private void showRatingPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.rate_us))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						openMarket();
					}
				}).setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void openMarket() {
		try {
			// The flag is committed before the store opens, so even if no app handles the market
			// link and startActivity throws, the prompt is not shown again.
			preferences.edit().putBoolean(Constants.KEY_APP_RATED, true).commit();
			String url = "market://details?id=";
			String packageName = getApplication().getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url	+	packageName));
			startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Tab header view: inflates tab_indicator into itself, then sets its icon and label.
	 */
	public static class MyTabIndicator extends LinearLayout {
		public MyTabIndicator(Context context, int iconId, String label) {
			super(context);
			View tab = LayoutInflater.from(context).inflate(R.layout.tab_indicator, this);
			
			ImageView	iv = (ImageView)tab.findViewById(R.id.tab_image);
			iv.setImageResource(iconId);
			
			TextView tv = (TextView)tab.findViewById(R.id.tab_label);
			tv.setText(label);
		}
	}
}
