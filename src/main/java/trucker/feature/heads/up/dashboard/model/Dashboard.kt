/*
 * Holds one dashboard reading, pairing the distance covered with the elapsed duration.
 */
package trucker.feature.heads.up.dashboard.model

import org.threeten.bp.Duration
import trucker.common.unit.model.Distance

data class Dashboard(
    val distance: Distance,
    val duration: Duration
)
