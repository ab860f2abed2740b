package trucker.feature.guidance.settings.data

import trucker.common.guidance.here.RouteProgressRepository
import trucker.feature.guidance.settings.domain.ManeuverProgressIndexRepository

/**
 * Data-layer implementation of ManeuverProgressIndexRepository, backed by the shared
 * RouteProgressRepository.
 */
class ManeuverProgressIndexRepositoryImpl(private val progressRepository: RouteProgressRepository) :
    ManeuverProgressIndexRepository
