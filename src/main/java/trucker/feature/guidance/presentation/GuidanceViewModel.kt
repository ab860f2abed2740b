package trucker.feature.guidance.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.truckersreport.hammer.R
import kotlinx.coroutines.delay
import trucker.common.guidance.model.MapLock
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.MapSettings
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint
import trucker.feature.guidance.domain.SkipWaypointUseCase
import trucker.feature.guidance.model.ZoomToRoute
import trucker.feature.guidance.search.model.GuidanceSearchSelection
import trucker.library.mvvm.presentation.ViewModelState

internal class GuidanceViewModel(
    private val skipWaypoint: SkipWaypointUseCase.Skip,
    private val coordinateStateFormat: CoordinateStateFormat
) {

    // Waits briefly, then unlocks the map and centers it on the selected search result.
    suspend fun centerOnSearchSelection(selection: GuidanceSearchSelection) {
        // delay is cancellable, so if the calling coroutine is cancelled during the wait, the map
        // stays locked and no Center event is sent.
        delay(GUIDANCE_SEARCH_CENTER_DELAY)
        // The map is unlocked before the Center event is emitted, so it is already unlocked when
        // that event is handled.
        unlockMap()
        events.tryEmit(Event.Center(coordinateStateFormat.format(selection.searchResult.poi.coordinate)))
    }

    suspend fun skipToWaypoint(waypoint: Waypoint) {
        skipWaypoint(waypoint)
    }

    /**
     * One-shot commands, sent separately from State.
     */
    sealed interface Event {
        data class Center(val center: CoordinateState) : Event

        data class ZoomBy(val change: Double) : Event

        data class OrientTo(val orientation: Double) : Event

        data class RouteCalculationError(val errorDescription: Int) : Event

        data class ShowAllRoute(val zoomToRoute: ZoomToRoute, val box: BoundingBox) : Event
    }

    data class State(
        val mapScheme: MapSchemeState,
        val mapSettings: MapSettings?,
        val recenterButtonAvailable: Boolean,
        @param:DrawableRes val voiceGuidanceIcon: Int,
        val orientationButtonAvailable: Boolean,
        val dataWarning: DataLostMessage,
        val itineraryVisible: Boolean,
        val simulationEnabled: Boolean,
        val raw: Route.Raw?,
        val sheetState: BottomSheetState,
        val isPiP: Boolean,
        val zoomToRoute: ZoomToRoute,
        val menuIsOpen: Boolean,
        val mapLock: MapLock,
        val voiceDataPromptVisible: Boolean
    ) : ViewModelState {

        /**
         * Only NOT_SHOW has showMessage false and a null msgId. Every other entry pairs true with
         * a string resource, so a msgId must be present whenever showMessage is true.
         */
        enum class DataLostMessage(val showMessage: Boolean, @param:StringRes val msgId: Int?) {
            GPS_LOST(true, R.string.gps_signal_lost_warning_title),
            DATA_LOST(true, R.string.data_information_lost_warning_title),
            GPS_AND_DATA_LOST(true, R.string.gps_signal_data_connection_lost_warning_title),
            NOT_SHOW(false, null)
        }
    }

    enum class BottomSheetState { POI, NONE }
}
