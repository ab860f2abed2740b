/*
 * A two-argument function that drops the Unit and returns the PoiDetailStatus unchanged.
 */
package trucker.feature.guidance.presentation

import trucker.common.place.detail.model.PoiDetailStatus

private class GuidanceViewModel4 : (Unit, PoiDetailStatus) -> PoiDetailStatus {

  override fun invoke(unit: Unit, status: PoiDetailStatus) = status
}
