/*
 * Passes each view-model event to the fragment's onEventsCollected, but only after the map
 * fragment's initialized() flow has emitted.
 */
package trucker.feature.guidance.system

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine

internal class EventsLambda(
    private val fragment: GuidanceFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // combine holds back events until both flows have emitted. A later emission from
        // initialized() delivers the latest event again.
        val events = fragment.viewModel.events.asSharedFlow().combine(
            fragment.mapFragment.initialized(),
        ) { event, _ ->
            event
        }
        suspend fun bindAndCollectEvents() = fragment.bindBy(events) {
            fragment.onEventsCollected(it)
        }
        bindAndCollectEvents()
    }
}
