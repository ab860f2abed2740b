/*
 * Each subtype stands for one HUD switch and carries its new state in isChecked; as the interface
 * is sealed, a when over it can be exhaustive, so a new subtype must be handled in each such when.
 */
package trucker.common.hud.model

/**
 * One HUD setting switched on or off.
 */
sealed interface HudSettingsChange {
    val isChecked: Boolean

    /**
     * Data classes, so two changes are equal when of the same subtype with the same isChecked.
     */
    data class ShowPilot(override val isChecked: Boolean) : HudSettingsChange
    data class ShowLoves(override val isChecked: Boolean) : HudSettingsChange
    data class ShowPetro(override val isChecked: Boolean) : HudSettingsChange
    data class ShowKwik(override val isChecked: Boolean) : HudSettingsChange
    data class ShowHud(override val isChecked: Boolean) : HudSettingsChange
    data class ShowOnMap(override val isChecked: Boolean) : HudSettingsChange
    data class ShowFuelStations(override val isChecked: Boolean) : HudSettingsChange
    data class ShowTruckStops(override val isChecked: Boolean) : HudSettingsChange
    data class ShowWeighStation(override val isChecked: Boolean) : HudSettingsChange
    data class ShowSteepElevation(override val isChecked: Boolean) : HudSettingsChange
    data class ShowWeatherAlerts(override val isChecked: Boolean) : HudSettingsChange
}
