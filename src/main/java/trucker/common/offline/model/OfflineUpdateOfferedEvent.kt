/*
 * A field-less analytic event object, logged as one shared instance.
 */
package trucker.common.offline.model

import trucker.common.analytic.model.AnalyticEvent

object OfflineUpdateOfferedEvent : AnalyticEvent
