/*
 * Keeps the map pins in a list that the ItemizedOverlay base reads through size and createItem.
 * Pins must be added with addOverlay, because its populate call makes the base reread that list. A
 * tap looks the pin up by the same index, shows its title through showAlertMessage and returns
 * true so the tap is consumed.
 */
package com.info.dietsctrial;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.zalnotor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's pins. A tapped pin shows its title in an alert.
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> overlays = new ArrayList<OverlayItem>();
	private final Context context;

	public MyItemizedOverlay(Context context, Drawable defaultMarker) {
		super(defaultMarker);
		this.context = context;
	}

	public void addOverlay(OverlayItem overlayItem) {
		overlays.add(overlayItem);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		Utils.showAlertMessage(context, overlays.get(index).getTitle());
		return true;
	}
}
