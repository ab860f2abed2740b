/*
 * Holds the HUD settings in a flat, serializable shape, with fuel brands stored as plain strings.
 */
package trucker.common.hud.data

import kotlinx.serialization.Serializable

/**
 * Every property lacks a default, so decoding fails unless each field is present.
 */
@Serializable
data class HudSettingsSerializable(
    val showLoves: Boolean,
    val showPilot: Boolean,
    val showPetro: Boolean,
    val showKwik: Boolean,
    val showHud: Boolean,
    val showOnMap: Boolean,
    val showFuelStations: Boolean,
    val showTruckStops: Boolean,
    val showWeighStation: Boolean,
    val showSteepElevation: Boolean,
    val showWeatherAlerts: Boolean,
    val brands: List<String>,
    val farFromRoute: Int,
)
