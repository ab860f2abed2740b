package trucker.common.android.device

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import trucker.common.android.domain.ScreenController
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope

class ScreenControllerImpl(
    private val activityEventsSource: ActivityEventsSource,
    private val activityQueue: ActivityQueue,
) : ScreenController {

    // state flows

    // previous value is null by default (initial)
    private val screenOn: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    // context

    private val mainContext = Dispatchers.Main.immediate

    init {

        // Null, meaning not yet known, maps to false, so the screen counts as off until set.
        // Upstream steps run on the main thread, and collection lasts as long as the application
        // scope.
        screenOn
            .asStateFlow()
            .map { isOn -> isOn == true }
            .onEach(::updateScreenOn)
            .flowOn(mainContext)
            .launchIn(ApplicationScope)

    }

    private suspend fun updateScreenOn(isOn: Boolean) {
    }

}
