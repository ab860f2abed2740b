@file:JvmName("HeadsUpDashboardFlows")

package trucker.feature.heads.up.dashboard.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.transformLatest
import trucker.feature.heads.up.dashboard.data.ElapsedDistanceRepositoryImpl
import trucker.feature.heads.up.dashboard.data.ElapsedDurationRepositoryImpl
import trucker.feature.heads.up.dashboard.data.OrientationRepositoryImpl
import trucker.feature.heads.up.dashboard.model.Dashboard
import trucker.feature.heads.up.dashboard.model.Orientation

/**
 * ObserveDashboard: while location is permitted, the distance and time driven since Start, again
 * on each distance change and at least every DASHBOARD_SAMPLE_WINDOW; nothing without permission.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun dashboard(useCase: DashboardUseCase.ObserveDashboard, permission: Flow<Boolean>): Flow<Dashboard> =
    permission.transformLatest { granted ->
        if (!granted) return@transformLatest
        val duration = useCase.elapsedDurationRepository as ElapsedDurationRepositoryImpl
        val ticks = flow { while (true) { emit(Unit); delay(DashboardUseCase.DASHBOARD_SAMPLE_WINDOW) } }
        emitAll(combine((useCase.elapsedDistanceRepository as ElapsedDistanceRepositoryImpl).values, ticks) { distance, _ ->
            Dashboard(distance, duration.load())
        })
    }

/** ObserveOrientation: while location is permitted, the heading's orientation, at most once per ORIENTATION_SAMPLE_WINDOW. */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
fun orientation(useCase: DashboardUseCase.ObserveOrientation, permission: Flow<Boolean>): Flow<Orientation> =
    permission.transformLatest { granted ->
        if (granted) emitAll((useCase.repository as OrientationRepositoryImpl).observe().sample(DashboardUseCase.ORIENTATION_SAMPLE_WINDOW))
    }
