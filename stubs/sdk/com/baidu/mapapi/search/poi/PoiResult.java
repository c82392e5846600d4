// Stand-in for the Baidu search SDK's place search result: the cities that matched when this one did not.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<CityInfo> suggestCities = new ArrayList<CityInfo>();

    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
