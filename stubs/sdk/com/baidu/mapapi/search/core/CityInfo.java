// Stand-in for the Baidu search SDK's city entry of a search that matched in other cities.
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
