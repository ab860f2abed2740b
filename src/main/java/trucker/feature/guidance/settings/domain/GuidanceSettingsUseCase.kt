/*
 * Reads and stores two display flags, lanes view and junction view, through their repositories.
 * Each observe use case maps an unset stored value (null) to true. ObserveGuidanceSettings
 * combines both observed flags into GuidanceSettings and emits again whenever either flag changes,
 * once both have emitted.
 */
package trucker.feature.guidance.settings.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import trucker.feature.guidance.settings.model.GuidanceSettings
import trucker.library.architecture.domain.UseCase

sealed class GuidanceSettingsUseCase {

    class StoreShowLanes(private val repository: ShowLanesViewRepository) {
        suspend operator fun invoke(show: Boolean) = repository.store(show)
    }

    class ObserveShowLanesView(private val repository: ShowLanesViewRepository) : UseCase<Unit, Flow<Boolean>> {
        /**
         * A null value means the flag was never stored, so the lanes view shows by default.
         */
        override operator fun invoke(unit: Unit): Flow<Boolean> = repository.observe().map { it ?: true }
    }


    class StoreShowJunction(private val repository: ShowJunctionViewRepository) {
        suspend operator fun invoke(show: Boolean) = repository.store(show)
    }

    class ObserveShowJunctionView(private val repository: ShowJunctionViewRepository) : UseCase<Unit, Flow<Boolean>> {
        override operator fun invoke(unit: Unit): Flow<Boolean> = repository.observe().map { it ?: true }
    }

    class ObserveGuidanceSettings(
        private val observeShowJunctionView: ObserveShowJunctionView,
        private val observeShowLanesView: ObserveShowLanesView
    ) : UseCase<Unit, Flow<GuidanceSettings>> {
        /**
         * The flows feed the GuidanceSettings constructor by position: junction flag first, lanes
         * flag second. Swapping the two flows would swap the fields.
         */
        override operator fun invoke(unit: Unit): Flow<GuidanceSettings> = combine(
            observeShowJunctionView(Unit),
            observeShowLanesView(Unit),
            ::GuidanceSettings
        )

    }

    companion object
}
