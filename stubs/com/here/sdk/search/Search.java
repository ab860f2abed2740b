// Stand-in for the HERE SDK: the search work shared by the search engines; every request is
// answered before it returns.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Search {
    private Search() {}

    static TaskHandle byText(TextQuery q, SearchOptions options, SearchCallback callback) {
        if (q == null || q.query == null || q.query.trim().isEmpty() || q.area == null) {
            callback.onSearchCompleted(SearchError.INVALID_ARGUMENT, null);
        } else {
            answer(Places.find(e -> Places.matchesText(e, q.query, false), q.area.center, q.area.circle, q.area.box, q.area.corridor, options), callback);
        }
        return new TaskHandle();
    }

    static TaskHandle byCategory(CategoryQuery q, SearchOptions options, SearchCallback callback) {
        if (q == null || q.categories == null || q.categories.isEmpty() || q.area == null) {
            callback.onSearchCompleted(SearchError.INVALID_ARGUMENT, null);
        } else {
            answer(Places.find(e -> Places.matchesCategories(e, q.categories, q.excludeCategories)
                    && (q.filter == null || Places.matchesText(e, q.filter, false)), q.area.center, q.area.circle, q.area.box, q.area.corridor, options), callback);
        }
        return new TaskHandle();
    }

    /** Places matching the typed words, the last one possibly unfinished. */
    static TaskHandle suggest(TextQuery q, SearchOptions options, SuggestCallback callback) {
        if (q == null || q.query == null || q.query.trim().isEmpty() || q.area == null) {
            callback.onSuggestCompleted(SearchError.INVALID_ARGUMENT, null);
            return new TaskHandle();
        }
        List<Place> places = Places.find(e -> Places.matchesText(e, q.query, true), q.area.center, q.area.circle, q.area.box, q.area.corridor, options);
        if (places.isEmpty()) {
            callback.onSuggestCompleted(SearchError.NO_RESULTS_FOUND, null);
        } else {
            List<Suggestion> suggestions = new ArrayList<>();
            for (Place p : places) suggestions.add(new Suggestion(p.getTitle(), p));
            callback.onSuggestCompleted(null, suggestions);
        }
        return new TaskHandle();
    }

    /**
     * The id is looked up with no language at all, so a LanguageCode passed to
     * SearchEngine.searchByPlaceId has no effect here, unlike the HERE SDK, where it sets the
     * language of the returned place.
     */
    static TaskHandle byId(PlaceIdQuery q, PlaceIdSearchCallback callback) {
        Place place = q == null ? null : Places.byId(q.id);
        callback.onPlaceIdSearchCompleted(place == null ? SearchError.NO_RESULTS_FOUND : null, place);
        return new TaskHandle();
    }

    /**
     * Gives at most one place and takes no SearchOptions, so the language and maxItems a caller
     * sets for reverse geocoding are dropped here, unlike the HERE SDK, which applies
     * SearchOptions to searchByCoordinates.
     */
    static TaskHandle byCoordinates(GeoCoordinates coordinates, SearchCallback callback) {
        Place place = coordinates == null ? null : Places.reverse(coordinates);
        answer(place == null ? Collections.emptyList() : Collections.singletonList(place), callback);
        return new TaskHandle();
    }

    private static void answer(List<Place> places, SearchCallback callback) {
        if (places.isEmpty()) callback.onSearchCompleted(SearchError.NO_RESULTS_FOUND, null);
        else callback.onSearchCompleted(null, new ArrayList<>(places));
    }
}
