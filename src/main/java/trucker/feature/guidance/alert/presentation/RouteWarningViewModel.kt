/*
 * Builds the guidance warnings list from two streams: the warnings from
 * RouteWarningUseCase.Observe and the setting that shows or hides them. Each warning is mapped to
 * a row through its RouteWarning kind, which supplies both the icon and the label. A row gets a
 * distance only when its warning is still ahead.
 */
package trucker.feature.guidance.alert.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.guidance.alert.domain.RouteWarningUseCase
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.route.warnings.domain.ShowRouteWarningsRepository
import trucker.feature.route.warnings.model.RouteWarning
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

/**
 * The route warnings list shown during guidance: the navigator's current warnings of the kinds
 * the driver enabled, in their priority order (RouteWarningUseCase.Observe), none while warnings
 * are switched off.
 */
class RouteWarningViewModel(
    private val observeRouteWarnings: RouteWarningUseCase.Observe,
    private val showRouteWarningsRepository: ShowRouteWarningsRepository,
    private val iconFormat: GuidanceWarningIconFormat,
    private val distanceFormat: DistanceFormat,
) : StreamingViewModel<RouteWarningViewModel.State>() {
    /**
     * Rows keep the order of the warnings list they are built from.
     */
    data class State(val rows: List<Row>) : ViewModelState {
        data class Row(@JvmField val icon: Int, @JvmField val text: Text, @JvmField val additionalDetail: String?, @JvmField val distance: String?)
    }

    /**
     * combine emits nothing until both flows have produced a value, then a new State whenever
     * either one changes. Only a show value of exactly false empties the list; any other value the
     * repository emits keeps the rows.
     */
    override fun createStates(): Flow<State> = combine(
        observeRouteWarnings(Unit),
        showRouteWarningsRepository.observe(),
    ) { warnings, show ->
        State(
            if (show == false) emptyList()
            else warnings.map { warning ->
                val kind = warning.kind
                // additionalDetail is always null here. distance is set only for
                // DistanceType.Ahead, formatted with DistanceFormat's all text, and is null for
                // any other distance type. The label is passed as a string resource with no format
                // arguments.
                State.Row(
                    icon = iconFormat.format(kind),
                    text = Text.Resource(kind.label, emptyList()),
                    additionalDetail = null,
                    distance = (warning.distanceType as? DistanceType.Ahead)?.let { distanceFormat.format(it.distance).all },
                )
            }
        )
    }

    /** The kind a warning is reported under (RouteWarningListener). */
    private val GuidanceWarning.kind: RouteWarning
        get() = when (this) {
            is GuidanceWarning.SchoolZoneWarning -> RouteWarning.SCHOOL_ZONE
            is GuidanceWarning.SafetySpotWarning -> RouteWarning.SAFETY_CAMERA
            is GuidanceWarning.EnvironmentalZoneWarning -> RouteWarning.ENVIRONMENTAL_ZONE
            is GuidanceWarning.DangerZoneWarning -> RouteWarning.DANGER_ZONE
            is GuidanceWarning.TruckRestrictionWarning -> RouteWarning.TRUCK_RESTRICTION
            is GuidanceWarning.TollStopWarning -> RouteWarning.TOLL
            is GuidanceWarning.BorderCrossingWarning -> RouteWarning.BORDER
            else -> RouteWarning.RAILWAY_CROSSING
        }
}
