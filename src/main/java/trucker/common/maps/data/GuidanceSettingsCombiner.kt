/*
 * Small boolean combinators, plus a builder that passes the flagship and electric flags to
 * GuidanceSettings in that order.
 */
package trucker.common.maps.data

import trucker.feature.guidance.settings.model.GuidanceSettings

class GuidanceSettingsCombiner {

    fun both(isNavigating: Boolean, isEligible: Boolean) = isNavigating && isEligible

    fun either(isFlagShip: Boolean, isElectric: Boolean) = isFlagShip || isElectric

    /**
     * True only when isBattery is set and hasPlugged is not.
     */
    fun notFirstAndSecond(hasPlugged: Boolean, isBattery: Boolean) = !hasPlugged && isBattery

    fun toSettings(isFlagShip: Boolean, isElectric: Boolean) = GuidanceSettings(
        isFlagShip,
        isElectric,
    )
}
