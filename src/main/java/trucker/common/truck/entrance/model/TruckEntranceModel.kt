package trucker.common.truck.entrance.model

import trucker.common.maps.model.Coordinate

/**
 * Ids can collide: "a/b" and "a.b" both become "a-b".
 */
data class TruckEntranceModel(
  val address: String,
  val originCoordinate: Coordinate,
  val entranceCoordinate: Coordinate,
  val created: Long,
  val updated: Long?,
) {
  // Address with dots and slashes replaced, usable as a storage key
  val id = Regex("[./]").replace(address, "-")
}
