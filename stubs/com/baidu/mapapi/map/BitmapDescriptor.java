// Stand-in for the Baidu map SDK (a map renderer and server, not served): an icon for a marker, kept as the resource it came from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
