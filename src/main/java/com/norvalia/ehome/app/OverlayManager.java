/*
 * Abstract helper that draws a subclass-built set of overlays on a Baidu map and keeps track of
 * them. refreshOverlays first removes what it drew last time, then adds every option from
 * buildOptions and records the Overlay the map returns for each. clearOverlays and zoomToMarkers
 * work on that recorded list. Marker and polyline click handling is left to subclasses.
 */
package com.norvalia.ehome.app;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	BaiduMap baiduMap = null;
	private List<OverlayOptions> pendingOptions = null;
	List<Overlay> overlays = null;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
		if (pendingOptions == null) {
			// The field is still null on construction, so these checks always create both lists.
			pendingOptions = new ArrayList<OverlayOptions>();
		}
		if (overlays == null) {
			overlays = new ArrayList<Overlay>();
		}
	}

	public abstract List<OverlayOptions> buildOptions();

	public final void refreshOverlays() {
		if (baiduMap == null) {
			return;
		}
		clearOverlays();
		// buildOptions is called twice, so it should be cheap and return equal lists each time.
		if (buildOptions() != null) {
			pendingOptions.addAll(buildOptions());
		}

		for (OverlayOptions option : pendingOptions) {
			overlays.add(baiduMap.addOverlay(option));
		}

	}

	public final void clearOverlays() {
		if (baiduMap == null) {
			return;
		}
		for (Overlay overlay : overlays) {
			// Each overlay is taken off the map before the list forgetting it is cleared.
			overlay.remove();
		}
		pendingOptions.clear();
		overlays.clear();
	}

	public void zoomToMarkers() {
		if (baiduMap == null || overlays.size() <= 0) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay overlay : overlays) {
			// Only markers extend the bounds, so polylines and other overlays do not affect the
			// zoom.
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
			}
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}
}
