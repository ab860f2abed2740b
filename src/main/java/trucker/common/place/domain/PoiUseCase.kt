/*
 * Wraps the repository's POI update as a suspend use case.
 */
package trucker.common.place.domain

internal class PoiUseCase {

    class UpdatePoi(
        private val repository: PoiResourcesRepository
    ) {
        suspend operator fun invoke() {
            repository.updatePoi()
        }
    }
}
