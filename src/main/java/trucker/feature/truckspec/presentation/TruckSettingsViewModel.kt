/*
 * Builds the truck settings screen state by combining the selected truck spec, the hazmat list, a
 * governed-speed feature flag and the governed speed into display texts. The three navigation use
 * cases are public properties for the view to call, while the private observe use cases feed the
 * state stream. Each emitted State replaces the previous one whole.
 */
package trucker.feature.truckspec.presentation

import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import trucker.common.route.domain.GovernedSpeedUseCase
import trucker.common.unit.model.Speed
import trucker.common.unit.presentation.SpeedFormat
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text
import trucker.library.text.model.Text.Chars
import trucker.library.text.model.Text.Resource

class TruckSettingsViewModel(
    private val nameFormat: TruckSpecNameFormat,
    private val observeHazMat: HazMatUseCase.Observe,
    val goToTruckType: TruckSpecUseCase.GoToTruckTypes,
    val goToHazMat: HazMatUseCase.Open,
    val goToGovernedSpeed: TruckSpecUseCase.GoToGovernedSpeed,

    private val observeTruckSpec: SelectedPresetUseCase.ObserveSelectedSpec,
    private val observeGovernedSpeed: GovernedSpeedUseCase.Observe,
    private val showGovernedSpeed: GovernedSpeedUseCase.Enabled,
    private val speedFormat: SpeedFormat
) : StreamingViewModel<TruckSettingsViewModel.State>() {

    /**
     * combine emits nothing until every source has emitted once, and filterNotNull holds the
     * screen back while no spec is selected. The flag is read once when the flow is built, so
     * later changes to it are not shown. A null governed speed shows the route_set text. A hazmat
     * list of three items shows "3", and an empty list shows the none resource.
     */
    override fun createStates(): Flow<State> =
        combine(
            observeTruckSpec().filterNotNull(),
            observeHazMat()
                .map { it.size },
            flowOf(showGovernedSpeed()),
            observeGovernedSpeed()
        ) { spec, hazMatCount, enabled, governedSpeed ->
            State(
                truckType = Resource(nameFormat.format(spec.truckType), emptyList()),
                hazMat = if (hazMatCount > 0)
                    Text(hazMatCount.toString())
                else Resource(R.string.haz_mat_count_none, emptyList()),
                governedSpeedEnabled = enabled,
                governedSpeed = if (governedSpeed == null) Resource(R.string.route_set, emptyList())
                else Chars(speedFormat.format(Speed(governedSpeed)).all)
            )
        }

    /**
     * truckType is always a resource built from the name format's result, while hazMat and
     * governedSpeed may carry raw characters instead.
     */
    data class State(
        val truckType: Resource,
        val hazMat: Text,
        val governedSpeedEnabled: Boolean,
        val governedSpeed: Text
    ) : ViewModelState
}
