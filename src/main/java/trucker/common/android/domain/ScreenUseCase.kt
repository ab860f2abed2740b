/*
 * Use cases over the screen controller. Two set its screenOn flag, to true to keep the screen on
 * and to false to release that. The third maps the activity's orientation events to a portrait
 * flag.
 */
package trucker.common.android.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import trucker.common.android.device.ScreenControllerImpl
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.model.Orientation
import trucker.library.architecture.domain.UseCase

class ScreenUseCase private constructor() {

    /**
     * The flag is a plain value, not a count: two locks leave it true, and one ReleaseLockScreenOn
     * still clears it.
     */
    class LockScreenOn(private val controller: ScreenController) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {
            (controller as ScreenControllerImpl).screenOn.value = true
        }
    }

    class ReleaseLockScreenOn(private val controller: ScreenController) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {
            (controller as ScreenControllerImpl).screenOn.value = false
        }
    }

    /**
     * Events of other types are dropped, and a landscape event emits false.
     */
    class ObservePortrait(private val screenController: ScreenController) : UseCase<Unit, Flow<Boolean>> {

        /**
         * True while the activity reports portrait orientation. Cold: nothing is read from the
         * activity events until a caller collects this flow.
         */
        override fun invoke(input: Unit): Flow<Boolean> =
            ((screenController as ScreenControllerImpl).activityEventsSource as ActivityEvents).eventsChannel
                .filterIsInstance<ActivityEvent.ActivityOrientation>()
                .map { it.orientation == Orientation.PORTRAIT }
    }
}
