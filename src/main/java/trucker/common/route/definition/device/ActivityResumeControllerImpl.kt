/*
 * Binds ActivityResumeController to an ActivityEventsSource kept as a public property, adding no
 * behavior of its own.
 */
package trucker.common.route.definition.device

import trucker.common.route.definition.domain.ActivityResumeController
import trucker.library.activity.device.ActivityEventsSource

class ActivityResumeControllerImpl(
    val activityEventsSource: ActivityEventsSource,
) : ActivityResumeController {
}
