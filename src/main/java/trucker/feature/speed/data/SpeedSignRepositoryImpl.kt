package trucker.feature.speed.data

import trucker.feature.speed.domain.SpeedSignRepository
import trucker.feature.speed.model.SpeedSign
import trucker.library.depot.data.Depot

class SpeedSignRepositoryImpl(
    private val depot: SpeedSignDepot
) : SpeedSignRepository, Depot<SpeedSign> by depot {

    // Storage is read on each call, so a choice stored later in the run is seen.
    override suspend fun load(): SpeedSign? = depot.load()

}
