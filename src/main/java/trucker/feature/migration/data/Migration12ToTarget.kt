/*
 * Carries the traffic-flow and vehicle-restriction settings over from the settings storage into
 * their repositories. invoke casts the storage level to a Storage, reads each value through a
 * StorageDepot built on a fixed key, and stores the result. A missing or OFF value falls back to
 * WITHOUT_FREE_FLOW or ACTIVE_ONLY. Both reads finish before either store, so a failed read leaves
 * both repositories untouched.
 */
package trucker.feature.migration.data

import trucker.common.maps.model.TrafficFlow
import trucker.common.maps.model.VehicleRestriction
import trucker.common.migration.data.Migration
import trucker.common.storage.data.SettingsStorage
import trucker.feature.map.settings.data.TrafficFlowConverter
import trucker.feature.map.settings.domain.TrafficFlowRepository
import trucker.feature.map.settings.domain.VehicleRestrictionRepository
import trucker.library.depot.data.IntMarshaller
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage
import trucker.library.depot.data.StorageDepot

internal class Migration12ToTarget(
  private val storage: SettingsStorage,
  private val trafficFlowRepository: TrafficFlowRepository,
  private val vehicleRestrictionRepository: VehicleRestrictionRepository,
) : Migration(12) {

  override suspend fun invoke() {
    // The cast throws ClassCastException if level is not a Storage, which ends the migration
    // before anything is stored.
    val settingsStorage = storage.level as Storage
    val trafficFlow = getTrafficFlow(settingsStorage)
    val vehicleRestriction = getVehicleRestriction(settingsStorage)
    trafficFlowRepository.store(trafficFlow)
    vehicleRestrictionRepository.store(vehicleRestriction)
  }

  // A stored OFF value is replaced by the default.
  private suspend fun getTrafficFlow(settingsStorage: Storage): TrafficFlow =
    (StorageDepot<Any?>(
      settingsStorage,
      Key("trucker.feature.map.settings.data.TrafficFlowRepositoryImpl.TrafficFlow"),
      TrafficFlowConverter.INSTANCE,
      IntMarshaller.`INSTANCE$8`,
      IntMarshaller.`INSTANCE$9`,
    ).load() as TrafficFlow?)
      ?.takeIf { it != TrafficFlow.OFF } ?: TrafficFlow.WITHOUT_FREE_FLOW

  /**
   * Same read as getTrafficFlow but under the vehicle-restriction key; a null or OFF result
   * becomes ACTIVE_ONLY, so OFF is never stored.
   */
  private suspend fun getVehicleRestriction(settingsStorage: Storage): VehicleRestriction =
    (StorageDepot<Any?>(
      settingsStorage,
      Key("trucker.feature.map.settings.data.VehicleRestrictionRepositoryImpl.VehicleRestriction"),
      TrafficFlowConverter.`INSTANCE$4`,
      IntMarshaller.`INSTANCE$8`,
      IntMarshaller.`INSTANCE$9`,
    ).load() as VehicleRestriction?)
      ?.takeIf { it != VehicleRestriction.OFF } ?: VehicleRestriction.ACTIVE_ONLY
}
