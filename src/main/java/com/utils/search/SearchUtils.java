/*
 * Runs a paged place search off the main thread and hands up to ten parsed results to a listener.
 * onPreExecute can show a progress dialog, doInBackground fetches JSON pages and fills the task's
 * results list, and onPostExecute dismisses the dialog and passes that same list to the callback.
 * The list is shared between the background and completion steps as a field of the anonymous task.
 */
package com.utils.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnotor.utils.Constants;
import com.zalnotor.utils.HttpUtils;
import com.zalnotor.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUtils
{
	
	private static final String KEY = "YOUR_PLACES_API_KEY";
	/**
	 * Cap on collected results; both the page loop and the per-entry loop stop once it is reached.
	 */
	private static final int MAX_RESULT = 10;
	/**
	 * Placeholders in order: base URL, key, latitude, longitude, radius, name, types.
	 */
	private static final String PLACE_URL_FORMAT = "%s/maps/api/place/search/json?key=%s&location=%f,%f&radius=%d&sensor=false&name=%s&types=%s";
	
	public static final void search(final String name, final Context context, final OnSearchCompleteListener oscl, final boolean showProgressDialog,
			final double lat,final double lon,final int rad,final String types)
	{
		new AsyncTask<String, String, String>()
		{
			
			ProgressDialog progressDialog;
			List<SearchResult> results;

			@Override
			protected void onPreExecute()
			{
				if( showProgressDialog )
				{
					progressDialog = Utils.getProgressDialog(context);
					progressDialog.show();
				}
			};

			@Override
			protected String doInBackground( String... params )
			{
				try
				{
					results = new ArrayList<SearchResult>();
					// Locale.US keeps a dot decimal separator in the coordinates on any device
					// locale, e.g. 48.5 rather than 48,5.
					String url = String.format(Locale.US, PLACE_URL_FORMAT, Constants.mapsApiUrl(), KEY, lat, lon, rad, name, types);
					String nextToken = null;
					while( results.size() < MAX_RESULT )
					{
						// Later pages reuse the base query and append the token from the previous
						// response.
						String curUrl = nextToken == null ? url : url + "&pagetoken=" + nextToken;
						// the API key is masked before logging
						Log.i("DREG", "curUrl=" + curUrl.replace(KEY, "****"));
						String resp = HttpUtils.getHttpResponseAsString(curUrl);
						JSONObject jo = new JSONObject(resp);
						JSONArray ja = jo.getJSONArray("results");
						// optString yields an empty string when no further page exists, which the
						// break check treats like null.
						nextToken = jo.optString("next_page_token");

						for( int i = 0; i < ja.length() && results.size() < MAX_RESULT; i++ )
						{
							// A malformed entry, such as one lacking geometry, is skipped without
							// abandoning the rest of the page.
							try
							{
								JSONObject res = ja.getJSONObject(i);
								String nm = res.optString("name");
								Log.i("DREG", "NAME=" + nm);
								SearchResult result = new SearchResult();
								 JSONObject loc =res.getJSONObject("geometry").getJSONObject("location");
								 result.id=res.optLong("id");
								 result.lat=loc.optDouble("lat");
								 result.lng=loc.optDouble("lng");
									 
								 result.icon=res.optString("icon");
								 result.name=nm;
								 result.reference=res.optString("reference");
								 result.vicinity=res.optString("vicinity");
								 result.types=res.optJSONArray("types");
								 result.rating=res.optDouble("rating");
								 results.add(result);
							}
							catch( Exception e )
							{

								e.printStackTrace();
							}

						}
						// Stops when there is no next page or ten results are already collected.
						if( nextToken == null || nextToken.length() == 0 || results.size() >= MAX_RESULT ) break;

						// wait before requesting the next page
						Thread.sleep(1100);
					}
				}
				catch( Exception e )
				{

					e.printStackTrace();
				}

				// Results reach onPostExecute through the field, not through this return value.
				return null;
			}

			protected void onPostExecute(String string)
			{
				try
				{
					if( showProgressDialog )
					{
						progressDialog.dismiss();
					}
					// If a request fails, the listener still gets the list created before it,
					// empty or partly filled.
					oscl.onResult(results);
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			};

		}.execute();
	}
	
	
}
