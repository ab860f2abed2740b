/*
 * A field-less analytic event; as an object it exists only once.
 */
package trucker.common.offline.model

import trucker.common.analytic.model.AnalyticEvent

object OfflineUpdateFinishedEvent : AnalyticEvent
