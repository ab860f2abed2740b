/*
 * Coordinates the flow for adding, replacing or searching for a route waypoint, as small use cases
 * that share two repositories: one holds the pending NewWaypointPlacement and one holds the
 * current WaypointDefinitionMode as a state flow. Define or DefineGlobal records the placement and
 * the mode, then either switches the map to location selection or opens DISCOVER with the keyboard
 * shown. Later steps such as Close and SelectGPSCoordinate read the stored mode back through
 * LoadMode and branch on it, so StoreMode must have run before them. Search mode returns to
 * DISCOVER, while RouteDefinition mode hands a coordinate on to selection.
 */
package trucker.common.route.definition.domain

import trucker.common.route.definition.data.WaypointDefinitionModeRepositoryImpl
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import trucker.app.device.Navigation
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.discover.domain.DiscoverBottomSheetUseCase
import trucker.common.discover.model.DiscoverBottomSheetMode
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapMode
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchPrediction
import trucker.common.place.model.SearchResult
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.poi.domain.PoiUseCase
import trucker.common.poi.model.PoiSelection
import trucker.common.route.definition.model.DiscoverSearchEvent
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.common.search.domain.SearchPredictionUseCase
import trucker.common.search.domain.SearchUseCase
import trucker.library.architecture.domain.UseCase

object WaypointDefinitionUseCase {

    class Close(
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val loadDefinitionMode: LoadMode,
        private val navigation: RouteDefinitionNavigation,
        private val clearQueryWithResults: SearchUseCase.ClearQueryWithResults
    ) {

        /**
         * The keyboard is hidden and the query and its results are cleared before the mode is
         * read. Only Search mode leads to DISCOVER; every other mode, RouteDefinition included,
         * pops one screen back.
         */
        suspend operator fun invoke() {
            hideKeyboard(Unit)
            clearQueryWithResults(Unit)
            val mode = loadDefinitionMode(Unit)
            if (mode is WaypointDefinitionMode.Search) {
                navigation.goToDiscover()
            } else {
                navigation.goBack()
            }
        }
    }

    /**
     * Passes every argument straight to DefineCommon. Whether DISCOVER is reached by first popping
     * back to ROUTE depends only on the isGlobalDefinition argument, not on whether Define or
     * DefineGlobal is built.
     */
    class Define(
        repository: NewWaypointPlacementRepository,
        storeMapMode: MapModeUseCase.Store,
        storeDefinitionMode: StoreMode,
        navigation: RouteDefinitionNavigation,
        showKeyboard: KeyboardUseCase.Show,
        isGlobalDefinition: Boolean,
        logAnalyticEvent: AnalyticUseCase.LogEvent
        ) : DefineCommon(
        placementRepository = repository,
        storeMapMode = storeMapMode,
        storeDefinitionMode = storeDefinitionMode,
        navigation = navigation,
        showKeyboard = showKeyboard,
        isGlobal = isGlobalDefinition,
        logAnalyticEvent = logAnalyticEvent
    )

    abstract class DefineCommon(
        private val placementRepository: NewWaypointPlacementRepository,
        private val storeMapMode: MapModeUseCase.Store,
        private val storeDefinitionMode: StoreMode,
        private val navigation: RouteDefinitionNavigation,
        private val showKeyboard: KeyboardUseCase.Show,
        private val isGlobal: Boolean,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<NewWaypointPlacement, Unit> {

        fun continueWithShownKeyboard() {
            // The navigation passed in must also be a Navigation, or this cast throws
            // ClassCastException. A global definition pops back to ROUTE where it is on the stack
            // and keeps it, then both open DISCOVER on top of the current screen.
            if (isGlobal) {
                (navigation as Navigation).withNavController { nav ->
                    nav.popBackStack(RouteNavDestination.ROUTE, false)
                    nav.navigate(RouteNavDestination.DISCOVER)
                }
            } else {
                (navigation as Navigation).withNavController { nav ->
                    nav.navigate(RouteNavDestination.DISCOVER)
                }
            }
            // The keyboard is shown only after the navigation call, so it comes up on the DISCOVER
            // screen.
            showKeyboard(Unit)
        }

        override operator fun invoke(placement: NewWaypointPlacement) {
            // The placement is stored before any branch runs, so LoadPlacement can return it to
            // later steps whichever case applies.
            placementRepository.value = placement
            val definitionMode = WaypointDefinitionMode.RouteDefinition
            when (placement) {
                is NewWaypointPlacement.FirstByPurpose -> {
                    // A first waypoint chosen by purpose stays on the current screen and only
                    // switches the map into location selection; it does not navigate or show the
                    // keyboard.
                    storeDefinitionMode(definitionMode)
                    storeMapMode(MapMode.SelectLocation)
                }
                is NewWaypointPlacement.FirstBySearch -> {
                    // Only the first-by-search case logs an analytic event, and it is also the
                    // only case that stores Search mode instead of RouteDefinition.
                    logAnalyticEvent(
                        analyticEvent = DiscoverSearchEvent.OpenSearch
                    )
                    storeDefinitionMode(WaypointDefinitionMode.Search)
                    continueWithShownKeyboard()
                }
                is NewWaypointPlacement.Append,
                is NewWaypointPlacement.Replace ->  {
                    // Append and Replace share the same handling: RouteDefinition mode, then
                    // DISCOVER with the keyboard.
                    storeDefinitionMode(definitionMode)
                    continueWithShownKeyboard()
                }
            }
        }
    }

    /**
     * Has the same constructor and behaviour as Define. The global pop back to ROUTE still comes
     * from the isGlobalDefinition flag.
     */
    class DefineGlobal(
        repository: NewWaypointPlacementRepository,
        storeMapMode: MapModeUseCase.Store,
        storeDefinitionMode: StoreMode,
        navigation: RouteDefinitionNavigation,
        showKeyboard: KeyboardUseCase.Show,
        isGlobalDefinition: Boolean,
        logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : DefineCommon(
        placementRepository = repository,
        storeMapMode = storeMapMode,
        storeDefinitionMode = storeDefinitionMode,
        navigation = navigation,
        showKeyboard = showKeyboard,
        isGlobal = isGlobalDefinition,
        logAnalyticEvent = logAnalyticEvent
    )

    class GoToDiscoverSearch(
        private val unlockLocation: LocationLockUseCase.Unlock,
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val navigation: RouteDefinitionNavigation,
        private val storeAsRecent: SearchUseCase.StoreAsRecent,
        private val selectPoiDetail: PoiUseCase.Select,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val storeSheetState: DiscoverBottomSheetUseCase.Store,
    ) {

        /**
         * A null result skips the POI selection, the bottom sheet change and the recent-search
         * entry, but still unlocks the location, hides the keyboard and opens DISCOVER.
         */
        suspend operator fun invoke(searchResult: SearchResult?) {
            unlockLocation(Unit)
            hideKeyboard(Unit)
            if (searchResult != null) {
                selectPoiDetail(
                    PoiSelection(
                        searchResult.poi,
                        Poi.Target.DISCOVER,
                        true,
                    )
                )
                // The picked place opens on Explore with its detail sheet
                storeSheetState(DiscoverBottomSheetMode.POI)
                // The result is saved as recent only after its POI is selected for DISCOVER with
                // the flag set to true.
                storeAsRecent(searchResult)
            }
            when {
                searchResult == null ->
                    logAnalyticEvent(
                        analyticEvent = DiscoverSearchEvent.SelectCategory
                    )
                // searchResult is known to be non-null here because the null case matched first.
                // Results with any origin other than HERE_SEARCH log no event.
                searchResult.origin == SearchResult.Origin.HERE_SEARCH ->
                    logAnalyticEvent(
                        analyticEvent = DiscoverSearchEvent.SelectHere
                    )
            }
            // This runs on every path, with or without a result.
            navigation.goToDiscover()
        }
    }

    class LoadMode(
        private val repository: WaypointDefinitionModeRepository
    ) : UseCase<Unit, WaypointDefinitionMode> {

        override operator fun invoke(input: Unit): WaypointDefinitionMode {
            // The repository must be a WaypointDefinitionModeRepositoryImpl, or the cast throws
            // ClassCastException. The current value is read once, synchronously, so a caller sees
            // the mode as it is at that moment and gets no later changes.
            return (repository as WaypointDefinitionModeRepositoryImpl).values.value
        }
    }

    class LoadPlacement(
        private val repository: NewWaypointPlacementRepository
    ) : UseCase<Unit, NewWaypointPlacement?> {

        override operator fun invoke(input: Unit): NewWaypointPlacement? {
            // Returns whatever DefineCommon last wrote into the repository, or null when it holds
            // none.
            return repository.value
        }
    }

    class ObserveMode(
        private val repository: WaypointDefinitionModeRepository
    ) : UseCase<Unit, StateFlow<WaypointDefinitionMode>> {

        override operator fun invoke(input: Unit): StateFlow<WaypointDefinitionMode> {
            // asStateFlow gives a read-only view of the same mutable flow, so collectors see each
            // mode StoreMode writes but cannot write one themselves.
            return (repository as WaypointDefinitionModeRepositoryImpl).values.asStateFlow()
        }
    }

    class SelectGPSCoordinate(
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val loadDefinitionMode: LoadMode,
        private val navigation: RouteDefinitionNavigation,
        private val updateMapCenter: MapOutlookUseCase.Update,
        private val storePlaceRefinementSource: PlaceRefinementSourceUseCase.Store,
        private val selectCoordinate: SelectionUseCase.SelectCoordinate
    ) {

        suspend operator fun invoke(coordinate: Coordinate) {
            hideKeyboard(Unit)
            // Two modes are handled; any other stored mode makes error throw an
            // IllegalStateException after the keyboard is already hidden.
            when (val mode = loadDefinitionMode(Unit)) {
                is WaypointDefinitionMode.Search -> {
                    // In Search mode the coordinate only recenters the map, and DISCOVER stays on
                    // the stack as the screen returned to.
                    updateMapCenter(UpdateMapOutlookKind.Center(coordinate))
                    (navigation as Navigation).withNavController { nav -> nav.popBackStack(RouteNavDestination.DISCOVER, false) }
                }
                is WaypointDefinitionMode.RouteDefinition -> {
                    // The refinement source is stored before the coordinate is selected, so the
                    // selection step can read it as a GPS coordinate.
                    storePlaceRefinementSource(RefinementSource.GPSCoordinate(coordinate))
                    selectCoordinate(coordinate)
                }
                else -> error("Invalid waypoint mode: $mode")
            }
        }
    }

    class SelectPrediction(
        private val searchPrediction: SearchPredictionUseCase.Search
    ) {
        /**
         * The prediction is passed straight to the search use case, and a null result is returned
         * unchanged.
         */
        suspend operator fun invoke(prediction: SearchPrediction): SearchResult? = searchPrediction(prediction)
    }

    class StoreMode(
        private val repository: WaypointDefinitionModeRepository
    ) : UseCase<WaypointDefinitionMode, Unit> {

        /**
         * This uses the same cast as LoadMode. Because the target is a MutableStateFlow, writing a
         * mode equal to the current one causes no new emission to ObserveMode collectors.
         */
        override operator fun invoke(mode: WaypointDefinitionMode) {
            (repository as WaypointDefinitionModeRepositoryImpl).values.value = mode
        }
    }
}
