package trucker.feature.route.calculation.domain

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.coroutines.domain.CoroutineScopeUseCase

class StartRouteDetailDetermination(
    private val observeProgress: Observe,
    private val determine: RouteDetailUseCase.Determine,
) : CoroutineScopeUseCase<Unit> {

    override fun invoke(scope: CloseableCoroutineScope, identifier: Unit) {
        // A StateFlow replays its current value, so a Done already present runs determine at
        // once; equal consecutive values run it once. Collection ends when the scope closes.
        observeProgress(Unit)
            .filterIsInstance<RouteCalculationProgress.Done>()
            .onEach { determine(it) }
            .launchIn(scope)
    }
}
