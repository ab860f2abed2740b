@file:JvmName("HudFlows")

package trucker.feature.guidance.domain

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import trucker.common.hud.model.HudSettings
import trucker.common.place.model.Poi
import trucker.common.route.data.RouteDetailConverter
import trucker.common.route.model.Route
import trucker.common.route.model.RouteRestriction
import trucker.common.route.model.RouteSteepElevation
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.model.Upcoming

/** HudUseCase.ObserveUpcomingPois: the POIs ahead whose kind (and fuel brand) the HUD settings show. */
fun upcomingPois(pois: Flow<List<Upcoming>>, settings: Flow<HudSettings>): Flow<List<Upcoming>> =
    combine(pois, settings) { ahead, shown -> ahead.filter { shown.shows(it) } }.distinctUntilChanged()

/**
 * HudUseCase.ObserveUpcomingDetails: the steep grades (when shown) and truck restrictions of the
 * guided route still ahead, nearest first. Their distances run from the route start, so the part
 * already driven (route length less the remaining distance) is taken off.
 */
@OptIn(FlowPreview::class)
fun upcomingDetails(route: Flow<Route?>, converter: RouteDetailConverter, settings: Flow<HudSettings>, remaining: Flow<Distance?>): Flow<List<Upcoming>> =
    combine(route.map { it?.let(converter::toDomain) }.flowOn(Dispatchers.Default), settings, remaining.sample(3.seconds)) { detail, shown, left ->
        if (detail == null || left == null) return@combine emptyList()
        val driven = detail.routeLength - left.meters
        val grades = detail.steepElevations.orEmpty().filterIsInstance<RouteSteepElevation>().filter { shown.showSteepElevation && it.distanceTo >= driven }
            .map { Upcoming.SteepElevation(Distance(it.distanceTo - driven), Distance(it.distanceTo), it.value, it.inclineType) }
        val restrictions = detail.restrictions.orEmpty().filterIsInstance<RouteRestriction>().filter { it.distanceTo >= driven }
            .map { Upcoming.Restriction(Distance(it.distanceTo - driven), Distance(it.distanceTo), it.type) }
        (grades + restrictions).sortedBy { it.remainingDistance.meters }
    }.distinctUntilChanged()

/** Weigh stations, fuel stations (by brand) and truck stops each have their own switch. */
private fun HudSettings.shows(upcoming: Upcoming): Boolean {
    val icon = (upcoming as? Upcoming.UpcomingPoi)?.poi?.icon ?: return true
    return when (icon) {
        "weigh_station" -> showWeighStation
        "pilot" -> showPilot && showFuelStations
        "loves" -> showLoves && showFuelStations
        "ta" -> showPetro && showFuelStations
        "kwik" -> showKwik && showFuelStations
        in Poi.fuelList -> showFuelStations
        else -> showTruckStops
    }
}
