/*
 * Analytics event for the end of guidance, with a nullable remaining distance.
 */
package trucker.feature.guidance.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.unit.model.Distance

data class GuidanceEndedEvent(
  val remainingDistance: Distance?,
) : AnalyticEvent
