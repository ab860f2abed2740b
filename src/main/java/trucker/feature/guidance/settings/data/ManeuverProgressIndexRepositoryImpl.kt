package trucker.feature.guidance.settings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import trucker.common.guidance.here.RouteProgressRepository
import trucker.feature.guidance.settings.domain.ManeuverProgressIndexRepository
import trucker.feature.guidance.settings.model.LaneGuidance
import trucker.feature.guidance.settings.model.`LaneGuidance$None`

/**
 * Data-layer implementation of ManeuverProgressIndexRepository, backed by the shared
 * RouteProgressRepository.
 */
class ManeuverProgressIndexRepositoryImpl(private val progressRepository: RouteProgressRepository) :
    ManeuverProgressIndexRepository {

    /** The index of the maneuver ahead; 0 without progress or maneuvers. */
    val values: Flow<Int> = progressRepository.values.map { it?.maneuverProgress?.firstOrNull()?.maneuverIndex ?: 0 }

    /** The index of the maneuver ahead now; 0 without progress or maneuvers. */
    fun current(): Int = progressRepository.values.value?.maneuverProgress?.firstOrNull()?.maneuverIndex ?: 0

    /** Each lane guidance while the maneuver ahead is the one it came with (the index beside it); None once that maneuver is passed. */
    fun untilPassed(lanes: Flow<Pair<Int, LaneGuidance>>): Flow<LaneGuidance> = lanes.transformLatest { (index, guidance) ->
        if (values.first() == index) {
            emit(guidance)
            values.first { it != index }
        }
        emit(`LaneGuidance$None`.INSTANCE)
    }
}
