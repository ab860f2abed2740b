/*
 * Searches along the current route and publishes the progress through a state flow that starts at
 * None. A call to request ends in one of three outcomes. A blank query gives an empty Done at
 * once. A missing route or position gives Error. Otherwise it sets Loading and hands the work to
 * searchAlongRoute, which receives this repository and so its public resource, converter and POI
 * repositories. Each request overwrites the previous state, so observers only ever see the latest
 * request's progress.
 */
package trucker.feature.guidance.search.data;

import trucker.library.logging.AppLog;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository;
import trucker.common.location.model.Location;
import trucker.common.maps.model.Coordinate;
import trucker.common.place.data.sdk.HerePoiResource;
import trucker.common.place.model.LocalSearchResultConverter;
import trucker.common.place.model.Query;
import trucker.common.place.model.SearchProgress;
import trucker.common.route.model.Route;
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository;
import trucker.feature.guidance.search.domain.GuidanceSearchRepository;
import trucker.feature.guidance.search.model.GuidanceCategory;
import trucker.feature.guidance.search.model.GuidanceSearchRequest;

public final class GuidanceSearchRepositoryImpl implements GuidanceSearchRepository {

    private static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Fixed set of category keys that count as truck stops, built once when the class loads.
     */
    public static final Set truckStopCategories = ArraysKt.toSet(new String[]{"truck_stop", "pilot", "ta",
            "loves", "kwik", "ambest"});

    public final HerePoiResource herePoiResource;

    public final LocalSearchResultConverter searchResultConverter;

    public final UpcomingPoiRepository upcomingPoiRepository;

    public final GuidanceRemainUpcomingPoiRepository remainUpcomingPoiRepository;

    /**
     * Latest search state, shared with observers. It starts at None, and request sets it before
     * any work begins.
     */
    public final MutableStateFlow<SearchProgress> values;

    public GuidanceSearchRepositoryImpl(UpcomingPoiRepository upcomingPoiRepository, GuidanceRemainUpcomingPoiRepository remainUpcomingPoiRepository, LocalSearchResultConverter searchResultConverter, HerePoiResource herePoiResource) {
        this.upcomingPoiRepository = upcomingPoiRepository;
        this.remainUpcomingPoiRepository = remainUpcomingPoiRepository;
        this.searchResultConverter = searchResultConverter;
        this.herePoiResource = herePoiResource;
        this.values = StateFlowKt.MutableStateFlow(SearchProgress.None.INSTANCE);
    }

    /**
     * Returns either Unit or the suspension marker from searchAlongRoute. The blank-query and
     * Error outcomes finish without suspending.
     */
    public final Object request(GuidanceSearchRequest guidanceSearchRequest, Continuation<? super Unit> continuation) {
        Query query = guidanceSearchRequest.query;
        AppLog.logI(this, "Search along route for: " + query);
        // A query that is not Defined becomes the empty string, which the blank check below treats
        // like no query; a Defined value of only spaces is blank as well.
        String asString = query instanceof Query.Defined ? ((Query.Defined) query).getValue() : "";
        GuidanceCategory guidanceCategory = guidanceSearchRequest.category;
        Location location = guidanceSearchRequest.location;
        // A missing location leaves the coordinate null, which then leads to the Error branch.
        Coordinate coordinate = location != null ? location.coordinate : null;
        Route.Raw raw = guidanceSearchRequest.route;
        if (StringsKt.isBlank(asString)) {
            // Both lists are empty and no lookup runs at all, so a blank query costs nothing.
            this.values.setValue(new SearchProgress.Done(CollectionsKt.emptyList(), CollectionsKt.emptyList()));
        } else if (raw == null || coordinate == null) {
            // Searching along the route needs both a current position and a route
            this.values.setValue(SearchProgress.Error.INSTANCE);
        } else {
            this.values.setValue(SearchProgress.Loading.INSTANCE);
            Object coroutineScope = GuidanceSearchAlongRouteKt.searchAlongRoute(this, guidanceCategory, asString, coordinate, raw, continuation);
            // Passing COROUTINE_SUSPENDED through tells the calling coroutine that the work
            // resumes later. Any other return means searchAlongRoute has already finished, and
            // Unit is returned in place of its value.
            return coroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED ? coroutineScope : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
