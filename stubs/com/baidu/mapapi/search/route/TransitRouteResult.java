// Stand-in for the Baidu map SDK (a map renderer and server, not served): the transit routes a search found (no such search is served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
