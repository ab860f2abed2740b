/*
 * Calls the fragment's onMapInitialized for each emission of the map fragment's initialized()
 * flow, collected through the fragment's bindBy.
 */
package trucker.feature.guidance.system

import kotlinx.coroutines.CoroutineScope

internal class MapInitLambda(
    private val fragment: GuidanceFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val mapInitialized = fragment.mapFragment.initialized()
        suspend fun bindAndCollectMapInitialized() = fragment.bindBy(mapInitialized) {
            fragment.onMapInitialized()
        }
        bindAndCollectMapInitialized()
    }
}
