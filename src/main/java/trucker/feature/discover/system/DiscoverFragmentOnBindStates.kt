/*
 * Binds view-model state streams to the fragment once the map fragment reports it is initialized,
 * with each method returning at once if there is no map fragment.
 */
package trucker.feature.discover.system

class DiscoverFragmentOnBindStates(private val fragment: DiscoverFragment) {
    suspend fun bindMap() {
        val mapFragment = fragment.mapFragment ?: return
        fragment.bindStates(
            fragment.viewModel,
            mapFragment.initialized(),
            DiscoverFragmentOnBindEvents(fragment)::onState
        )
    }

    suspend fun bindPoi() {
        // The POI handler receives the map fragment captured here, not a fresh lookup on each
        // state.
        val mapFragment = fragment.mapFragment ?: return
        fragment.bindStates(
            fragment.poiViewModel,
            mapFragment.initialized()
        ) { state -> fragment.onPoiState(mapFragment, state) }
    }

    suspend fun bindBy() {
        val mapFragment = fragment.mapFragment ?: return
        // onScope does not launch this binding, which runs onMapInitialized from the map's
        // initialization signal.
        fragment.bindBy(mapFragment.initialized()) { fragment.onMapInitialized() }
    }
}
