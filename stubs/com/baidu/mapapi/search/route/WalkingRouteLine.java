// Stand-in for the Baidu map SDK (a map renderer and server, not served): one planned walking route, made of steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Always one straight step from start to end here; the real SDK's walking routes follow paths and
 * carry distance and duration.
 */
public class WalkingRouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<WalkingStep> steps;

    WalkingRouteLine(LatLng from, LatLng to) {
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(from);
        points.add(to);
        steps = Collections.singletonList(new WalkingStep(points));
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    public static class WalkingStep {

        private final List<LatLng> wayPoints;

        WalkingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
