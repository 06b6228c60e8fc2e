package com.norvalia.ehome.app;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route on the map: a line through the way points of every step, with a marker at the
 * start and one at the end. A subclass gives the two marker icons; without an icon that marker is
 * left out. refreshOverlays puts the route on the map and zoomToMarkers fits the map to it.
 */
public abstract class BaseRouteOverlay extends OverlayManager {

    private static final int LINE_COLOR = 0xAA3399FF;
    private static final int LINE_WIDTH = 10;

    private WalkingRouteLine routeLine;

    public BaseRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        this.routeLine = line;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> buildOptions() {
        if (routeLine == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        List<LatLng> points = new ArrayList<LatLng>();
        if (routeLine.getAllStep() != null) {
            for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR));
        }
        if (routeLine.getStarting() != null && getStartMarker() != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(getStartMarker()).zIndex(10));
        }
        if (routeLine.getTerminal() != null && getTerminalMarker() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(getTerminalMarker()).zIndex(10));
        }
        return options;
    }

    /** A tap on a route marker is taken, so the map's other marker handling does not run. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return overlays.contains(polyline);
    }
}
