// Stand-in for the HERE SDK: online search, answered from the stand-in's place list (Places):
// text, category, suggestions, place id and reverse geocoding; no match gives NO_RESULTS_FOUND.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.threading.TaskHandle;

public final class SearchEngine implements SearchInterface {
    public SearchEngine() {}

    @Override
    public TaskHandle searchByText(TextQuery query, SearchOptions options, SearchCallback callback) { return Search.byText(query, options, callback); }

    @Override
    public TaskHandle searchByCategory(CategoryQuery query, SearchOptions options, SearchCallback callback) { return Search.byCategory(query, options, callback); }

    @Override
    public TaskHandle suggestByText(TextQuery query, SearchOptions options, SuggestCallback callback) { return Search.suggest(query, options, callback); }

    @Override
    public TaskHandle searchByPlaceId(PlaceIdQuery query, LanguageCode languageCode, PlaceIdSearchCallback callback) { return Search.byId(query, callback); }

    @Override
    public TaskHandle searchByCoordinates(GeoCoordinates coordinates, SearchOptions options, SearchCallback callback) { return Search.byCoordinates(coordinates, callback); }
}
