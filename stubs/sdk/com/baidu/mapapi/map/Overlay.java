// Stand-in for the Baidu map SDK's base of things drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {

    int zIndex;
}
