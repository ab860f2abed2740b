package trucker.common.discover.filter.domain

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.discover.filter.model.DiscoverFilterEvent
import trucker.library.architecture.domain.UseCase

/**
 * Use cases for hiding discover markers.
 */
abstract class HideDiscoverMarkersUseCase {
    /**
     * Observes whether discover markers are hidden.
     */
    class Observe @Inject constructor(
        private val repository: HideDiscoverMarkersRepository,
    ) : UseCase<Unit, Flow<Boolean>> {

        /**
         * A missing stored value maps to false, so markers start shown.
         */
        override fun invoke(item: Unit) = repository.observe().map { isHidden(it) }
    }

    /**
     * Toggles markers visibility.
     */
    class Toggle @Inject constructor(
        private val repository: HideDiscoverMarkersRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {
        suspend operator fun invoke() {
            // Stores the negation of the loaded value. With nothing stored, the first toggle saves
            // true.
            repository.store(!isHidden(repository.load()))
            // Logged only after store returns, so a failing store skips the event.
            logAnalyticEvent(DiscoverFilterEvent.DiscoverMarkersToggle)
        }
    }

    companion object {
        /**
         * Markers are shown while nothing has been stored yet.
         */
        fun isHidden(stored: Boolean?): Boolean = stored ?: false
    }
}
