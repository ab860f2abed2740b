/*
 * Use cases over the picture-in-picture controller. One asks it to enter PiP mode, one exposes its
 * PiP state as a read-only StateFlow, and one turns the activity's user-leave-hint events into a
 * Flow of Unit. Each casts the injected PiPController to PiPControllerImpl.
 */
package trucker.common.android.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import trucker.common.android.device.PiPControllerImpl
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.architecture.domain.UseCase

class PiPUseCase private constructor() {

    class EnterPiPMode(private val piPController: PiPController) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {
            (piPController as PiPControllerImpl).enterPiPMode()
        }
    }

    /**
     * asStateFlow gives callers a read-only view: they get the current PiP state on collect and
     * every change after it, but cannot set it.
     */
    class ObservePiPMode(private val piPController: PiPController) : UseCase<Unit, StateFlow<Boolean>> {

        operator fun invoke() = invoke(Unit)

        override fun invoke(input: Unit): StateFlow<Boolean> =
            (piPController as PiPControllerImpl).isPiP.asStateFlow()
    }

    /**
     * Each matching event is mapped to Unit, so callers see only that a hint happened and get none
     * of the event's data.
     */
    class ObserveUserLeaveHint(private val piPController: PiPController) : UseCase<Unit, Flow<Unit>> {

        /**
         * Emits once for each user-leave hint that comes after subscribing; the flow is cold, so
         * the activity events are only read while it is collected.
         */
        override fun invoke(input: Unit): Flow<Unit> =
            ((piPController as PiPControllerImpl).activityEventsSource as ActivityEvents).eventsChannel
                .filterIsInstance<ActivityEvent.UserLeaveHint>()
                .map { }
    }
}
