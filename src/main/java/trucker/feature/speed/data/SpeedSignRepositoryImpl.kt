package trucker.feature.speed.data

import trucker.feature.speed.domain.SpeedSignRepository
import trucker.feature.speed.model.SpeedSign
import trucker.library.depot.data.Depot

class SpeedSignRepositoryImpl(
    private val depot: SpeedSignDepot
) : SpeedSignRepository, Depot<SpeedSign> by depot {

    private var initialized: Boolean = false
    private var cached: SpeedSign? = null

    override suspend fun load(): SpeedSign? {
        // The depot is read once. Later calls return the cached value, even null, without reading
        // storage again.
        if (!initialized) {
            initialized = true
            cached = depot.load()
        }
        return cached
    }

}
