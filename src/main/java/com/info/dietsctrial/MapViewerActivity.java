/*
 * Shows a map that waits for the device's first location fix, searches near it for places of type
 * cafe or restaurant matching the selected list item's tags, pins each result, fits the view to
 * them and the user, and then draws a route overlay from the user to each result. onCreate picks
 * the item and builds the map and pin overlay, then initMyLocation waits for the fix. The fix
 * callback stores the location and, once the map animation ends, starts the search. The search
 * callback passes its results to showRoutes, which fetches routes on a background thread and adds
 * them on the UI thread.
 */
package com.info.dietsctrial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalnotor.custom.activities.CustomMapActivity;
import com.zalnotor.route.utility.RouteSegmentOverlay;
import com.zalnotor.utils.Utils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.utils.search.OnSearchCompleteListener;
import com.utils.search.SearchResult;
import com.utils.search.SearchUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MapViewerActivity extends CustomMapActivity{
	
	/**
	 * Radius handed to SearchUtils.search together with the fix coordinates.
	 */
	private static final int RADIOUS = 50000;
	private static final int DEFAULT_ZOOM_LEVEL = 15;
	private MapView map;
	private MyLocationOverlay myLocOverlay;
	/**
	 * Guards the first-fix callback so the search starts once per call to initMyLocation.
	 */
	private boolean isfirstTime;
	private ListItem listItem;
	private Location location;
	private MyItemizedOverlay myItemizedOverlay;
	private Drawable marker;
	private List<SearchResult> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_find_near_me);			
			// Falls back to index 0 when the intent lacks the extra, so item 0 is shown.
			int position = getIntent().getIntExtra(RestaurantDetailsActivity.KEY_ID, 0);
			listItem = TabsController.getRestaurent(position);					
			map = (MapView) findViewById(R.id.mapView);	
			map.getController().setZoom(DEFAULT_ZOOM_LEVEL);		
			map.setBuiltInZoomControls(true);
			map.setVisibility(View.VISIBLE);			
			marker = getResources().getDrawable(R.drawable.pin);
			// Gives the pin its intrinsic size; a drawable's default bounds are empty, so nothing
			// would draw.
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
			// Pins are added in the search callback, and the overlay joins the map only there,
			// after results arrive.
			myItemizedOverlay = new MyItemizedOverlay(getParent(), marker);	
			map.invalidate();
			// Any setup exception is printed and swallowed, so the activity stays open with
			// whatever parts were built.
			initMyLocation();				
		}catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	protected void onDestroy() {
		try{
			// The overlay is null if onCreate failed before initMyLocation ran.
			if(myLocOverlay!=null)
				myLocOverlay.disableMyLocation();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {		
		return false;
	}
	
	private void initMyLocation() {
		try{
			myLocOverlay = new MyLocationOverlay(this, map);
			myLocOverlay.enableMyLocation();
			map.getOverlays().add(myLocOverlay);
			// Set before the callback is registered so that its first run passes the check.
			isfirstTime = true;
			// On the first fix, center the map on the user and start the search
			myLocOverlay.runOnFirstFix(new Runnable() {
				public void run() {
					try{
						if(isfirstTime)
						{
							isfirstTime = false;
							GeoPoint	gp = myLocOverlay.getMyLocation();
							// Stored in the field that the search callback later reads for the
							// bounding box and the route start.
							location = getLocation(gp);
							map.getController()
							.animateTo(getPoint(location.getLatitude(), location.getLongitude())
									, new Runnable() {									
								public void run() {									
									// Runs only after the animation to the user's point completes.
									searchRestaurantsResults(location.getLatitude(), location.getLongitude());
								}
							});
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Scales degrees to micro-degrees, truncating toward zero, e.g. 12.5 gives 12500000 and -0.25
	 * gives -250000.
	 */
	public static GeoPoint getPoint(double lat, double lon) {
		return(new GeoPoint((int)(lat*1000000.0), (int)(lon*1000000.0)));
	}
	
	/**
	 * Reverses getPoint by dividing by 1E6, e.g. 12500000 gives 12.5; the provider name only
	 * labels the Location.
	 */
	public static Location getLocation(GeoPoint gPoint){
		Location loc = new Location(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(gPoint.getLatitudeE6() / 1E6);
		loc.setLongitude(gPoint.getLongitudeE6() / 1E6);
		return loc;
	}
	
	 
	private void searchRestaurantsResults(double lat, double lng)
	{
		// Joins the tags with "|", e.g. pizza and pasta give "pizza|pasta"; an empty tag list
		// throws IndexOutOfBoundsException.
		String name = listItem.getTags().get(0);	
		int len = listItem.getTags().size();
		for(int x = 1; x < len; x++){
			name = name + "|" +listItem.getTags().get(x);}
	      // Single-argument URLEncoder.encode uses the platform default charset and turns each "|"
	      // into "%7C".
	      SearchUtils.search(URLEncoder.encode(name), getParent(), new OnSearchCompleteListener() {		
			public void onResult(List<SearchResult> results) {
			try{
			  	MapViewerActivity.this.results = results;
			  	// Extreme starting values make the first min and max replace them; seeding with
			  	// the user's point keeps the user inside the box.
			  	int minLat = Integer.MAX_VALUE;
			 	int minLong = Integer.MAX_VALUE;
			  	int maxLat = Integer.MIN_VALUE;
			  	int maxLong = Integer.MIN_VALUE;
	            
			  	GeoPoint geoPoint = getPoint(location.getLatitude(), location.getLongitude()); 
			  	minLat = Math.min(geoPoint.getLatitudeE6(), minLat);
	            minLong = Math.min(geoPoint.getLongitudeE6(), minLong);
	            maxLat = Math.max(geoPoint.getLatitudeE6(), maxLat);
	            maxLong = Math.max(geoPoint.getLongitudeE6(), maxLong);
	            
	            for (int i = 0; i < results.size(); i++) {
				  	SearchResult sr = results.get(i); 
				  	geoPoint = getPoint(sr.getLat(), sr.getLng());					  	
	                minLat = Math.min(geoPoint.getLatitudeE6(), minLat);
	                minLong = Math.min(geoPoint.getLongitudeE6(), minLong);
	                maxLat = Math.max(geoPoint.getLatitudeE6(), maxLat);
	                maxLong = Math.max(geoPoint.getLongitudeE6(), maxLong);
	                
	                geoPoint =  getPoint(sr.getLat(), sr.getLng());
	                OverlayItem overlayItem = new OverlayItem(geoPoint, (sr.getName()+"\n"+sr.getVicinity()), null);
				  	myItemizedOverlay.addOverlay(overlayItem);
			  	}
			  	
				  // Spans are in micro-degrees, e.g. the user at lat 12500000 and one result at
				  // 12600000 give a span of 100000 and a centre of 12550000; with no results both
				  // spans are 0 and the centre is the user.
				  map.getController().zoomToSpan(Math.abs(minLat - maxLat), Math.abs(minLong - maxLong));
				  map.getController().animateTo(new GeoPoint( (maxLat + minLat)/2, 
				  (maxLong + minLong)/2 ));
			  
				  // Added on every run of this callback.
				  map.getOverlays().add(myItemizedOverlay);
				  showRoutes(location.getLatitude(), location.getLongitude(), results);
			  	
			  	// With no results the map still moves to the user's point before this message is
			  	// shown.
			  	if(results.size()==0)
				  	Utils.showAlertMessage(getParent(), "This restaurant is not in your vicinity");
			}catch (Exception e) {
				e.printStackTrace();
			}
		  }		
		}, true, lat, lng, RADIOUS, URLEncoder.encode("cafe|restaurant"));	      
	}
	
	private void showRoutes(final double startLat, final double startlng, final List<SearchResult> results){
		AsyncTask<String, String, String> runner = 
		    new  AsyncTask<String, String, String>(){
		  private RouteSegmentOverlay routeSegmentOverlay;
		  private  List<RouteSegmentOverlay> overlays;
		  // Set when the loop throws; onPostExecute then shows it and adds none of the routes
		  // found before the failure.
		  private String exception = null;
		  
		  @Override
		  protected String doInBackground(String... params) {
			  try{
				  overlays = new  ArrayList<RouteSegmentOverlay>();
				  for(int i=0; i<results.size();i++)
				  {
					  routeSegmentOverlay = com.zalnotor.route.utility.Utils.
							  getRouteSegmentOverlay(getParent(), 
									  startLat, startlng, 
					  results.get(i).getLat(), results.get(i).getLng());
					  if(routeSegmentOverlay!=null){
						  Log.i("DREG", "ROOT_FOUND");						   
						  overlays.add(routeSegmentOverlay);						  
					  }else
					  {
						  Log.i("DREG", "ROOT_NOT_FOUND");
					  }     
				  }
			  }catch (Exception e) {
				// getLocalizedMessage can return null, in which case onPostExecute takes the
				// success branch with the overlays collected so far.
				exception = e.getLocalizedMessage();
				e.printStackTrace();
			  }			 
			  return null;
		  }

		  @Override
		  protected void onPostExecute(String result) {
			  try{
				  if (exception == null) {
					// Runs on the UI thread after doInBackground has finished, so the list is no
					// longer being filled.
					for(int i=0; i<overlays.size();i++)
					{
						map.getOverlays().add(overlays.get(i));  
					}					 
					map.postInvalidate();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
					builder.setMessage(exception).setCancelable(false).setPositiveButton(
							"OK", new DialogInterface.OnClickListener() {
								// No action; the positive button dismisses the dialog.
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			  } catch (Exception e) {
				e.printStackTrace();
			  }
		  }
	   };

	   // No parameters are passed; doInBackground ignores params.
	   runner.execute();		        
	}	
}
