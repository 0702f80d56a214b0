/*
 * Shows one restaurant's details. onCreate looks up the item from TabsController by the integer id
 * passed under KEY_ID, shows its title, loads its bundled HTML page into a WebView and wires two
 * buttons. The favorites button toggles the item in TabsController's favorites, and the near-me
 * button checks connectivity off the main thread before opening MapViewerActivity. The listItem
 * field is shared by both click handlers and the background task.
 */
package com.info.dietsctrial;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zalnotor.custom.activities.CustomActivity;
import com.zalnotor.utils.HttpUtils;
import com.zalnotor.utils.Utils;

public class RestaurantDetailsActivity extends CustomActivity {

	private static final String HTML_FILE_LOCATION = "file:///android_asset/htmls/%s.htm";
	public static final String KEY_ID = "KEY_ID";
	private TextView titleView;
	private WebView mWebView;
	private Button addOrRemoveFavorites;
	private Button buttonNearMe;
	private ListItem listItem;

	/**
	 * Initialization of the Activity after it is first created. Must at least
	 * call {@link android.app.Activity#setContentView setContentView()} to
	 * describe what is to be displayed in the screen.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		// Be sure to call the super class.
		super.onCreate(icicle);

		setContentView(R.layout.layout_restaurant_details);


		titleView = (TextView) findViewById(R.id.title_view);
		addOrRemoveFavorites = (Button) findViewById(R.id.button_add_to_favorites);
		buttonNearMe = (Button) findViewById(R.id.button_near_me);
		// If the intent carries no KEY_ID extra, id 0 is looked up.
		listItem = TabsController.getRestaurent(getIntent().getIntExtra(KEY_ID,
				0));
		titleView.setText(listItem.getTitle());

		mWebView = (WebView) findViewById(R.id.web_view);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		mWebView.loadUrl(String.format(HTML_FILE_LOCATION,
				listItem.getHtmlName()));

		// The label offers the opposite of the current state, so a favorite shows the remove
		// action.
		if (listItem.isFavorite()) {
			addOrRemoveFavorites.setText("Remove from Favorites");
		} else {
			addOrRemoveFavorites.setText("Add to Favorites");
		}

		addOrRemoveFavorites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The choice comes from the item's favorite flag at click time, not from the
				// button label.
				if (listItem.isFavorite()) {
					TabsController.removeFromFavorite(listItem);
					addOrRemoveFavorites.setText("Add to Favorites");
				} else {
					TabsController.addToFavorite(listItem);
					addOrRemoveFavorites.setText("Remove from Favorites");
				}
			}
		});

		buttonNearMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMapCheckingInternetConnection();
			}
		});
	}

	private void showMapCheckingInternetConnection() {
		new AsyncTask<String, String, String>() {
			// Set in doInBackground and read in onPostExecute. If the check throws, it keeps its
			// default false, so the alert is shown.
			private boolean isOnline;

			@Override
			protected String doInBackground(String... arg0) {
				try {
					isOnline = HttpUtils
							.isDeviceOnline(RestaurantDetailsActivity.this
									.getParent());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (isOnline) {
						Intent intent = new Intent(RestaurantDetailsActivity.this.getParent(),
								MapViewerActivity.class);
						// The map screen gets the same KEY_ID value this screen received, so it
						// refers to the same restaurant.
						intent.putExtra(KEY_ID,
								listItem.getId());
						pushIntnet(intent);

					} else {
						Utils.showAlertMessage(
								RestaurantDetailsActivity.this.getParent(),
								"Please go online for this service!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
}
