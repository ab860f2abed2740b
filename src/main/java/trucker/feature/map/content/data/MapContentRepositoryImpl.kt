/*
 * Takes a picked map content result and hands its vehicle restrictions to the restriction
 * repository and its traffic incidents, converted to domain items, to the traffic info
 * repository's current value. Both injected repositories are cast to their concrete
 * implementations, so any other implementation throws ClassCastException. Restrictions are stored
 * before incidents are converted, so a failure while converting leaves new restrictions next to
 * the old traffic items.
 */
package trucker.feature.map.content.data

import com.here.sdk.mapview.PickMapContentResult
import java.util.Objects
import trucker.feature.map.content.domain.MapContentRepository
import trucker.feature.restriction.data.RestrictionRepositoryImpl
import trucker.feature.restriction.domain.RestrictionRepository
import trucker.feature.traffic.info.data.TrafficInfoRepositoryImpl
import trucker.feature.traffic.info.domain.TrafficInfoRepository
import trucker.feature.traffic.info.here.TrafficIncident

class MapContentRepositoryImpl(
    private val restrictionRepository: RestrictionRepository,
    private val trafficInfoRepository: TrafficInfoRepository
) : MapContentRepository {

  // Anything other than a picked map content result is ignored.
  override suspend fun store(content: Any?) {
    val result = content as? PickMapContentResult ?: return

    val restrictionRepositoryImpl = restrictionRepository as RestrictionRepositoryImpl
    restrictionRepositoryImpl.store(result.vehicleRestrictions)

    val trafficInfoRepositoryImpl = trafficInfoRepository as TrafficInfoRepositoryImpl
    val currentTrafficInfoItems = trafficInfoRepositoryImpl.values

    val trafficIncidents = result.trafficIncidents
    // Entries that are not TrafficIncidentResult are dropped. Each requireNonNull throws
    // NullPointerException on a missing id, impact, type or description text, which aborts the
    // whole store.
    val updatedTrafficInfoItems = trafficIncidents
        .filterIsInstance<PickMapContentResult.TrafficIncidentResult>()
        .map { incidentResult ->
          val nonNullTrafficIncident = TrafficIncident(
              code = Objects.requireNonNull(incidentResult.originalId),
              impact = Objects.requireNonNull(incidentResult.impact),
              type = Objects.requireNonNull(incidentResult.type),
              description = Objects.requireNonNull(incidentResult.description.text),
              startTime = incidentResult.startTime,
              endTime = incidentResult.endTime,
          )

          val trafficInfo = trafficInfoRepositoryImpl.converter.toDomain(nonNullTrafficIncident)
          trafficInfo
        }
    // The list is replaced rather than merged, so a pick with no incidents clears the traffic
    // items.
    currentTrafficInfoItems.value = updatedTrafficInfoItems
  }
}
