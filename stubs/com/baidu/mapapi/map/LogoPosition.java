// Stand-in for the Baidu map SDK (a map renderer and server, not served): where the map draws its logo.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightTop
}
