/*
 * A field-free analytics event marking that location permission was granted.
 */
package trucker.common.location.model

import trucker.common.analytic.model.AnalyticEvent

object LocationPermissionGrantedEvent : AnalyticEvent
