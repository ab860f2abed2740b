package trucker.feature.guidance.alert.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.guidance.alert.data.RouteWarningRepositoryImpl
import trucker.feature.guidance.alert.domain.RouteWarningRepository
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.domain.RouteWarningsRepository.Companion.orDefault
import trucker.feature.route.warnings.domain.ShowRouteWarningsRepository
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

/**
 * The route warnings list shown during guidance: the navigator's current warnings of the kinds
 * the driver enabled (all, when nothing is stored), none while warnings are switched off, nearest first.
 */
class RouteWarningViewModel(
    private val repository: RouteWarningRepository,
    private val enabledRouteWarningsRepository: RouteWarningsRepository,
    private val showRouteWarningsRepository: ShowRouteWarningsRepository,
    private val iconFormat: GuidanceWarningIconFormat,
    private val distanceFormat: DistanceFormat,
) : StreamingViewModel<RouteWarningViewModel.State>() {
    data class State(val rows: List<Row>) : ViewModelState {
        data class Row(@JvmField val icon: Int, @JvmField val text: Text, @JvmField val additionalDetail: String?, @JvmField val distance: String?)
    }

    override fun createStates(): Flow<State> = combine(
        (repository as RouteWarningRepositoryImpl).values,
        enabledRouteWarningsRepository.observe(),
        showRouteWarningsRepository.observe(),
    ) { warnings, enabled, show ->
        val kinds = enabled.orDefault()
        State(
            if (show == false) emptyList()
            else warnings.filterKeys { it in kinds }.entries
                .sortedByDescending { it.value.destinationDistance.meters } // distance left after the warning: the largest is nearest
                .map { (kind, warning) ->
                    State.Row(
                        icon = iconFormat.format(kind),
                        text = Text.Resource(kind.label, emptyList()),
                        additionalDetail = null,
                        distance = (warning.distanceType as? DistanceType.Ahead)?.let { distanceFormat.format(it.distance).all },
                    )
                }
        )
    }
}
