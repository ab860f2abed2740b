/*
 * Keeps the most recent guidance search selection in a shared flow that any number of collectors
 * can observe.
 */
package trucker.feature.guidance.search.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import trucker.feature.guidance.search.domain.GuidanceSearchSelectionRepository
import trucker.feature.guidance.search.model.GuidanceSearchSelection

internal class GuidanceSearchSelectionRepositoryImpl :
    GuidanceSearchSelectionRepository {

    /**
     * With one replayed value and one extra slot that drops the oldest on overflow, emits never
     * suspend, and a new collector first gets the latest selection.
     */
    val updates = MutableSharedFlow<GuidanceSearchSelection>(
        replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

}
