/*
 * Groups use cases around the stored selected truck type: two observe it as flows, one stores a
 * new choice and logs an analytic event, and one loads it once and resolves the matching spec.
 * Every class reaches the repository through a cast to SelectedPresetFirebaseRepositoryImpl, so
 * the injected repository must be that class or the cast throws. A missing stored type is treated
 * as DRY_VAN throughout.
 */
package trucker.feature.truckspec.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.unit.model.TruckSpec
import trucker.feature.truckspec.data.SelectedPresetFirebaseRepositoryImpl
import trucker.feature.truckspec.model.TruckPresetEvent
import trucker.library.architecture.domain.UseCase

sealed class SelectedPresetUseCase {

    companion object

    class ObserveSelected(
        private val selectedRepository: SelectedPresetFirebaseRepository
    ) : UseCase<Unit, Flow<TruckSpec.TruckType>> {
        override fun invoke(params: Unit): Flow<TruckSpec.TruckType> =
            (selectedRepository as SelectedPresetFirebaseRepositoryImpl).observe().map { it ?: TruckSpec.TruckType.DRY_VAN }
    }

    class ObserveSelectedSpec(
        private val selectedRepository: SelectedPresetFirebaseRepository,
        private val observeSpec: TruckPresetUseCase.Observe
    ) : UseCase<Unit, Flow<TruckSpec?>> {
        /**
         * Re-emits when either the selected type or the preset list changes, and emits null when
         * no preset in the list carries the selected type.
         */
        override fun invoke(params: Unit): Flow<TruckSpec?> =
            combine(
                (selectedRepository as SelectedPresetFirebaseRepositoryImpl).observe().map { it ?: TruckSpec.TruckType.DRY_VAN },
                observeSpec()
            ) { type, list ->
                list.firstOrNull { it.truckType == type }
            }
    }

    class SelectPreset(
        private val selectedRepository: SelectedPresetFirebaseRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {
        suspend operator fun invoke(type: TruckSpec.TruckType) {
            (selectedRepository as SelectedPresetFirebaseRepositoryImpl).set(type)
            // The event is logged only after set returns, so a write that throws skips it.
            logAnalyticEvent(TruckPresetEvent.TruckTypeSelect(type.name))
        }
    }

    class LoadSelectedSpec(
        private val selectedRepository: SelectedPresetFirebaseRepository,
        private val loadAllTruckSpecs: TruckPresetUseCase.LoadAll
    ) {
        suspend operator fun invoke(): TruckSpec {
            // Falls back to a dry van when no type has been stored yet
            val selectedTruckType = (selectedRepository as SelectedPresetFirebaseRepositoryImpl).load() ?: TruckSpec.TruckType.DRY_VAN
            // Unlike ObserveSelectedSpec, this throws NoSuchElementException when no loaded spec
            // matches the type.
            return loadAllTruckSpecs().first { it.truckType == selectedTruckType }
        }
    }
}
