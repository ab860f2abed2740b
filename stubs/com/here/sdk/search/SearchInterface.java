// Stand-in for the HERE SDK: what the online and offline search engines answer.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.threading.TaskHandle;

public interface SearchInterface {
    TaskHandle searchByText(TextQuery query, SearchOptions options, SearchCallback callback);

    TaskHandle searchByCategory(CategoryQuery query, SearchOptions options, SearchCallback callback);

    TaskHandle suggestByText(TextQuery query, SearchOptions options, SuggestCallback callback);

    TaskHandle searchByPlaceId(PlaceIdQuery query, LanguageCode languageCode, PlaceIdSearchCallback callback);

    TaskHandle searchByCoordinates(GeoCoordinates coordinates, SearchOptions options, SearchCallback callback);
}
