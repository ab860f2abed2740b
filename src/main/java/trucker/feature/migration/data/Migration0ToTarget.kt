/*
 * Seeds the traffic-flow and vehicle-restriction settings with fixed defaults, WITHOUT_FREE_FLOW
 * and ACTIVE_ONLY, through their repositories. Nothing is read first, so whatever those
 * repositories held is replaced.
 */
package trucker.feature.migration.data

import trucker.common.maps.model.TrafficFlow
import trucker.common.maps.model.VehicleRestriction
import trucker.common.migration.data.Migration
import trucker.feature.map.settings.domain.TrafficFlowRepository
import trucker.feature.map.settings.domain.VehicleRestrictionRepository

internal class Migration0ToTarget(
  private val trafficFlowRepository: TrafficFlowRepository,
  private val vehicleRestrictionRepository: VehicleRestrictionRepository,
) : Migration(0) {

  override suspend fun invoke() {
    trafficFlowRepository.store(TrafficFlow.WITHOUT_FREE_FLOW)
    vehicleRestrictionRepository.store(VehicleRestriction.ACTIVE_ONLY)
  }
}
