// Stand-in for the Baidu search SDK's keyword suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

    /**
     * Unlike the SDK, SuggestionInfo here carries only the key.
     */
    public static class SuggestionInfo {

        public String key;
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
