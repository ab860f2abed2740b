/*
 * Figures for one target: an arrival instant with its zone, the time left, which may be absent,
 * and the distance left.
 */
package trucker.feature.guidance.dashboard.model

import trucker.common.unit.model.Distance
import trucker.common.unit.model.Eta
import trucker.common.unit.model.Tta

data class Dashboard(
    val eta: Eta,
    val tta: Tta?,
    val distance: Distance,
)
