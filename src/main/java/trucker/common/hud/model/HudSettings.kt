/*
 * Immutable data holder of HUD visibility flags, a list of Poi brand kinds and an integer
 * farFromRoute value; copy() gives a changed set of settings.
 */
package trucker.common.hud.model

import trucker.common.place.model.Poi

data class HudSettings (
    val showPilot : Boolean,
    val showLoves : Boolean,
    val showPetro : Boolean,
    val showKwik : Boolean,
    val showHud : Boolean,
    val showOnMap : Boolean,
    val showFuelStations : Boolean,
    val showTruckStops : Boolean,
    val showWeighStation : Boolean,
    val showSteepElevation : Boolean,
    val showWeatherAlerts : Boolean,
    val fuelBrands : List<Poi.Kind.Brand>,
    val farFromRoute : Int,
) {
    companion object {

    }
}
