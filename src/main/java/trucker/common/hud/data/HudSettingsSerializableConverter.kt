/*
 * Converts HUD settings between the domain model and the serializable form, field by field, in
 * both directions. Flags and farFromRoute copy straight across; only the fuel brand list changes
 * type, going out as enum constant names and coming back through valueOf.
 */
package trucker.common.hud.data

import trucker.common.hud.model.HudSettings
import trucker.common.place.model.Poi.Kind.Brand
import trucker.library.architecture.data.Converter

object HudSettingsSerializableConverter: Converter<HudSettings, HudSettingsSerializable> {
    /**
     * Brands are written by constant name, so renaming a constant leaves previously stored values
     * unreadable.
     */
    override fun toExternal(domain: HudSettings): HudSettingsSerializable = HudSettingsSerializable(
        showPilot = domain.showPilot,
        showLoves = domain.showLoves,
        showPetro = domain.showPetro,
        showKwik = domain.showKwik,
        showHud = domain.showHud,
        showOnMap = domain.showOnMap,
        showFuelStations = domain.showFuelStations,
        showTruckStops = domain.showTruckStops,
        showWeighStation = domain.showWeighStation,
        showSteepElevation = domain.showSteepElevation,
        showWeatherAlerts = domain.showWeatherAlerts,
        brands = domain.fuelBrands.map { it.name },
        farFromRoute = domain.farFromRoute
    )

    /**
     * Brand.valueOf throws IllegalArgumentException for any string that is not an exact constant
     * name, so one unknown brand fails the whole conversion.
     */
    override fun toDomain(external: HudSettingsSerializable): HudSettings = HudSettings(
        showPilot = external.showPilot,
        showLoves = external.showLoves,
        showPetro = external.showPetro,
        showKwik = external.showKwik,
        showHud = external.showHud,
        showOnMap = external.showOnMap,
        showFuelStations = external.showFuelStations,
        showTruckStops = external.showTruckStops,
        showWeighStation = external.showWeighStation,
        showSteepElevation = external.showSteepElevation,
        showWeatherAlerts = external.showWeatherAlerts,
        fuelBrands = external.brands.map { Brand.valueOf(it) },
        farFromRoute = external.farFromRoute,
    )
}
