/*
 * Turns analytic events raised across the app into calls on the Firebase analytics logger. A
 * single type check on the incoming event picks an event name and, for some events, a map of
 * property strings, then hands both to the logger. Most branches make one logging call, and intent
 * events make two. The Firebase logger is the only state the class holds, and no call order is
 * needed. An event whose type matches no branch produces no logging call.
 */
package trucker.app.data

import trucker.app.model.AppEvent
import trucker.app.model.AppIntentEvent
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.model.AnalyticEvent
import trucker.common.discover.filter.model.DiscoverFilterEvent
import trucker.common.hud.model.HudSettingsOpenedEvent
import trucker.common.job.offer.model.JobOfferEvent
import trucker.common.location.model.LocationPermissionGrantedEvent
import trucker.common.maps.data.AnalyticCoordinateTransformer.AnalyticCoordinate
import trucker.common.offline.model.OfflineUpdateAcceptedEvent
import trucker.common.offline.model.OfflineUpdateFinishedEvent
import trucker.common.offline.model.OfflineUpdateLaterEvent
import trucker.common.offline.model.OfflineUpdateOfferedEvent
import trucker.common.poi.model.PoiEvent
import trucker.common.route.data.AnalyticRouteTransformer.AnalyticRoute
import trucker.common.route.definition.model.DiscoverSearchEvent
import trucker.common.route.definition.model.WaypointFromMapEvent
import trucker.common.route.definition.model.WaypointFromSearchEvent
import trucker.common.route.model.GovernedSpeedEvent
import trucker.common.truck.entrance.model.TruckEntranceEvent
import trucker.feature.app.rating.model.RatingBoosterEvent
import trucker.feature.guidance.model.GuidanceEndedEvent
import trucker.feature.guidance.model.GuidanceSkipWaypointEvent
import trucker.feature.guidance.model.HudViewEvent
import trucker.feature.guidance.model.VoiceDataPromptEvent
import trucker.feature.landing.model.LandingEvent
import trucker.feature.poi.details.model.PoiAmenitiesEvent
import trucker.feature.poi.details.model.RouteSwitchedToPoiEvent
import trucker.feature.profile.model.ProfileOpenEvent
import trucker.feature.profile.model.ProfileStep3FilledEvent
import trucker.feature.profile.model.ProfileStep4FilledEvent
import trucker.feature.profile.model.ProfileStep5FilledEvent
import trucker.feature.profile.model.ProfileStep6FilledEvent
import trucker.feature.truckspec.model.TruckPresetEvent
import trucker.library.text.infrastructure.blankToNull
import kotlinx.serialization.json.Json

/**
 * Maps AnalyticEvent subtypes to Firebase event names and properties, using the single logger it
 * holds as its only collaborator.
 */
class AppEventProcessor(
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger
) : AnalyticEventProcessor {

    // The Facebook logger is accepted but not used
    constructor(
        firebaseAnalyticLogger: FirebaseAnalyticLogger,
        logger: FacebookLogger
    ) : this(firebaseAnalyticLogger)

    /**
     * Dispatches on the concrete event type. Inner whens that assign a tag or properties have no
     * else branch, so they must cover every subtype; adding a subtype to one of those event
     * families means adding a matching branch here or the code stops compiling.
     */
    override fun logEvent(event: AnalyticEvent) {
        when (event) {
            is AppEvent.Open -> firebaseAnalyticLogger.logEvent("OPEN_APP", mapOf("version" to event.version))
            is AppIntentEvent -> {
                // The event supplies its own name here and no properties; the next call then logs
                // a fixed-name event, so one intent yields two Firebase events.
                firebaseAnalyticLogger.logEvent(event.stringEvent)
                // canHandle is converted with toString, so the property holds the text of the
                // boolean, for example "true".
                firebaseAnalyticLogger.logEvent("intent_scheme", mapOf("scheme" to event.scheme, "canHandle" to event.canHandle.toString()))
            }
            is DiscoverFilterEvent -> {
                // Each filter subtype gets its own event name, so back presses and marker toggles
                // are told apart from selections.
                val tag = when (event) {
                    is DiscoverFilterEvent.DiscoverFilterBackPressed -> "QUICK_FILTER_BACK"
                    is DiscoverFilterEvent.DiscoverMarkersToggle -> "MARKERS_TOGGLE"
                    is DiscoverFilterEvent.DiscoverFilterCategory -> "QUICK_FILTER_SELECTED"
                    is DiscoverFilterEvent.DiscoverFilterSubCategory -> "SUB_FILTER_SELECTED"
                }
                // Only category and sub-category selections carry properties; back press and
                // marker toggle fall to else and are logged with an empty map. A sub-category pick
                // sends both the parent category under filter and the child under sub_filter.
                val properties = when (event) {
                    is DiscoverFilterEvent.DiscoverFilterCategory -> mapOf(
                        "filter" to event.category
                    )
                    is DiscoverFilterEvent.DiscoverFilterSubCategory -> mapOf(
                        "filter" to event.category,
                        "sub_filter" to event.subCategory
                    )
                    else -> mapOf()
                }
                // One call per filter event, whose name and properties both come from the two
                // choices above.
                firebaseAnalyticLogger.logEvent(tag, properties)
            }
            is HudSettingsOpenedEvent -> firebaseAnalyticLogger.logEvent("HUD_SETTINGS_OPEN")
            is JobOfferEvent -> {
                // Shown and applied job offers differ only in event name; neither sends
                // properties.
                val tag = when (event) {
                    is JobOfferEvent.JobOfferShown -> "JOB_OFFER_SHOWN"
                    is JobOfferEvent.JobOfferApplied -> "JOB_OFFER_APPLIED"
                }
                firebaseAnalyticLogger.logEvent(tag)
            }
            is LocationPermissionGrantedEvent -> firebaseAnalyticLogger.logEvent("LOCATION_PERMISSION_GRANTED")
            is OfflineUpdateAcceptedEvent -> firebaseAnalyticLogger.logEvent("OFFLINE_UPDATE_ACCEPTED")
            is OfflineUpdateFinishedEvent -> firebaseAnalyticLogger.logEvent("OFFLINE_MAPS_UPDATE_FINISHED")
            is OfflineUpdateLaterEvent -> firebaseAnalyticLogger.logEvent("OFFLINE_UPDATE_LATER")
            is OfflineUpdateOfferedEvent -> firebaseAnalyticLogger.logEvent("OFFLINE_MAPS_UPDATE_OFFERED")
            is ProfileOpenEvent -> firebaseAnalyticLogger.logEvent("PROFILE_OPEN")
            is ProfileStep3FilledEvent -> firebaseAnalyticLogger.logEvent("PROFILE_STEP3_FILLED")
            is ProfileStep4FilledEvent -> firebaseAnalyticLogger.logEvent("PROFILE_STEP4_FILLED")
            is ProfileStep5FilledEvent -> firebaseAnalyticLogger.logEvent("PROFILE_STEP5_FILLED")
            is ProfileStep6FilledEvent -> firebaseAnalyticLogger.logEvent("PROFILE_STEP6_FILLED")
            is TruckEntranceEvent -> {
                // A used entrance and a selected one share the same coordinate property but are
                // logged under different names.
                val tag = when (event) {
                    is TruckEntranceEvent.Used -> "TRUCK_ENTRANCE_USED"
                    is TruckEntranceEvent.Selected -> "TRUCK_ENTRANCE_ADDED"
                }
                // Both branches build the same single-key map, and each reads coordinate from its
                // own smart-cast subtype.
                val properties = when (event) {
                    is TruckEntranceEvent.Used -> mapOf(
                        "coordinate" to event.coordinate
                    )
                    is TruckEntranceEvent.Selected -> mapOf(
                        "coordinate" to event.coordinate
                    )
                }
                firebaseAnalyticLogger.logEvent(tag, properties)
            }
            is RatingBoosterEvent -> {
                // Each rating booster step maps to one event name, and none carries properties.
                val tag = when (event) {
                    is RatingBoosterEvent.Close -> "RATING_BOOSTER_CLOSE"
                    is RatingBoosterEvent.NotSatisfied -> "RATING_BOOSTER_NOTSATISFIED"
                    is RatingBoosterEvent.Rate -> "RATING_BOOSTER_RATE"
                    is RatingBoosterEvent.Show -> "RATING_BOOSTER_SHOW"
                }
                firebaseAnalyticLogger.logEvent(tag)
            }
            is GuidanceEndedEvent -> firebaseAnalyticLogger.logEvent(
                "GUIDANCE_ENDED",
                mapOf("remainingDistance" to event.remainingDistance?.meters?.toString())
            )
            is HudViewEvent -> firebaseAnalyticLogger.logEvent("HUD_VIEW_PRESSED")
            is GuidanceSkipWaypointEvent -> {
                // A successful skip and a failed skip are logged under separate names with
                // different property sets.
                val tag = when (event) {
                    is GuidanceSkipWaypointEvent.Done -> "GUIDANCE_SKIP_WAYPOINT"
                    is GuidanceSkipWaypointEvent.Error -> "GUIDANCE_SKIP_WAYPOINT_ERROR"
                }
                // For a finished skip, route is a JSON string built from the first route, or null
                // when there is no first route; route_size and waypoint_index are sent as decimal
                // text.
                val properties = when (event) {
                    is GuidanceSkipWaypointEvent.Done -> mapOf(
                        "route" to event.firstRoute?.let {
                            // The route is reduced to its tag name, distance in meters, travel
                            // time in seconds and traffic delay in seconds before encoding, so the
                            // property holds only those four values.
                            Json.encodeToString(
                                AnalyticRoute.serializer(),
                                AnalyticRoute(
                                    it.tag.name,
                                    it.distance.meters,
                                    it.tta.duration.seconds,
                                    it.trafficDelay.duration.seconds
                                )
                            )
                        },
                        "route_size" to event.routeSize.toString(),
                        "waypoint_index" to event.removeWaypointIndex.toString(),
                    )
                    // Error kind and raw reason of the failed skip
                    is GuidanceSkipWaypointEvent.Error -> mapOf(
                        "kind" to event.kind.name,
                        "raw_error" to event.rawError,
                    )
                }
                // Sends whichever name and property map matched the outcome of the skip.
                firebaseAnalyticLogger.logEvent(tag, properties)
            }
            is VoiceDataPromptEvent -> {
                // Each stage of the voice data prompt maps to its own event name, with no
                // properties.
                val tag = when (event) {
                    is VoiceDataPromptEvent.Shown -> "VOICE_DATA_PROMPT_SHOWN"
                    is VoiceDataPromptEvent.InstallTapped -> "VOICE_DATA_PROMPT_INSTALL"
                    is VoiceDataPromptEvent.Dismissed -> "VOICE_DATA_PROMPT_DISMISSED"
                    is VoiceDataPromptEvent.Recovered -> "VOICE_DATA_PROMPT_RECOVERED"
                }
                firebaseAnalyticLogger.logEvent(tag)
            }
            is LandingEvent -> {
                // Map SDK and map engine start-up steps each get their own event name.
                val tag = when (event) {
                    is LandingEvent.MapSdkInit -> "MAP_SDK_INITIALIZED"
                    is LandingEvent.MapSdkInitError -> "MAP_SDK_INITIALIZE_ERROR"
                    is LandingEvent.MapEngineInit -> "INIT_MAP_ENGINE"
                    is LandingEvent.SystemMapEngineInit -> "INIT_MAP_ENGINE_SYSTEM"
                    is LandingEvent.HereMapEngineInit -> "INIT_MAP_ENGINE_HERE"
                }
                // Only the generic engine start carries a property, the engine's name; the other
                // start-up events send an empty map.
                val properties = when(event) {
                    is LandingEvent.MapEngineInit -> mapOf(
                        "engine" to event.engine.name,
                    )
                    else -> mapOf()
                }
                firebaseAnalyticLogger.logEvent(tag, properties)
            }
            /*
            Analytic POI
            * */
            is PoiEvent.PoiDetail -> {
                // Builds the detail properties in a run block so the brand can be added only when
                // it applies; otherwise the five base keys are sent unchanged.
                val properties = run {
                    val map = mapOf(
                        "id" to event.id,
                        "name" to event.name,
                        "category" to event.category,
                        "coordinate" to event.coordinate,
                        "target" to event.target
                    )

                    // The brand key is added only when blankToNull returns a non-null value for
                    // the brand.
                    if (event.brand.blankToNull() != null) {
                        // mapOf gives a read-only map, so it is copied to a mutable map before
                        // brand is put in; the mutable copy is the block's result.
                        map.toMutableMap().apply { put("brand", event.brand ?: "") }
                    } else map
                }

                // Every POI detail open is logged under one name, whether or not brand was added.
                firebaseAnalyticLogger.logEvent("POI_DETAIL_OPEN", properties)
            }
            is PoiAmenitiesEvent -> {
                // Uses the same property rules as the POI detail branch: five base keys, plus
                // brand only when blankToNull returns a non-null value.
                val properties = run {
                    val map = mapOf(
                        "id" to event.id,
                        "name" to event.name,
                        "category" to event.category,
                        "coordinate" to event.coordinate,
                        "target" to event.target
                    )

                    if (event.brand.blankToNull() != null) {
                        map.toMutableMap().apply { put("brand", event.brand ?: "") }
                    } else map
                }

                // The open flag alone picks between the open and close names, and both use the
                // same properties.
                val tag = if (event.open) {
                    "POI_AMENITIES_OPEN"
                } else {
                    "POI_AMENITIES_CLOSE"
                }

                firebaseAnalyticLogger.logEvent(tag, properties)
            }
            is RouteSwitchedToPoiEvent -> {
                // Logged by name only; no details of the route switch are sent.
                firebaseAnalyticLogger.logEvent("ROUTE_SWITCHED_TO_POI")
            }
            is DiscoverSearchEvent -> {
                // Each discover search action maps to its own name, with no properties.
                val tag = when (event) {
                    is DiscoverSearchEvent.SelectCategory -> "DISCOVER_SEARCH_SELECT_CATEGORY"
                    is DiscoverSearchEvent.SelectHere -> "DISCOVER_SEARCH_SELECT_HERE"
                    is DiscoverSearchEvent.OpenSearch -> "DISCOVER_SEARCH_OPEN"
                }
                firebaseAnalyticLogger.logEvent(tag)
            }
            is WaypointFromMapEvent -> {
                // Logged by name only; the map-picked waypoint itself is not sent.
                firebaseAnalyticLogger.logEvent("ADD_WAYPOINT_FROM_MAP")
            }
            is WaypointFromSearchEvent -> {
                // mapCenter is always sent as a JSON coordinate. location is JSON only when both
                // the location and its coordinate exist, and null otherwise. Both coordinates are
                // built with longitude first and latitude second, so a centre at longitude 13.4
                // and latitude 52.5 becomes AnalyticCoordinate(13.4, 52.5) before encoding.
                firebaseAnalyticLogger.logEvent(
                    "ADD_WAYPOINT_FROM_SEARCH",
                    mapOf(
                        "mapCenter" to Json.encodeToString(
                            AnalyticCoordinate.serializer(),
                            AnalyticCoordinate(
                                event.mapCenter.longitude.degrees,
                                event.mapCenter.latitude.degrees
                            )
                        ),
                        "location" to event.location?.coordinate?.let { coordinate ->
                            Json.encodeToString(
                                AnalyticCoordinate.serializer(),
                                AnalyticCoordinate(
                                    coordinate.longitude.degrees,
                                    coordinate.latitude.degrees
                                )
                            )
                        }
                    )
                )
            }
            is GovernedSpeedEvent -> {
                // Each governed speed action gets its own name.
                val tag = when (event) {
                    is GovernedSpeedEvent.Enabled -> "GOVERNED_SPEED_ENABLED"
                    is GovernedSpeedEvent.Disabled -> "GOVERNED_SPEED_DISABLED"
                    is GovernedSpeedEvent.Load -> "GOVERNED_SPEED_LOAD"
                    is GovernedSpeedEvent.Set -> "GOVERNED_SPEED_SET"
                    is GovernedSpeedEvent.Reset -> "GOVERNED_SPEED_RESET"
                    is GovernedSpeedEvent.Open -> "GOVERNED_SPEED_OPEN"
                }
                // Only loading and setting a speed send it, as text from toString; enabling,
                // disabling, resetting and opening send an empty map.
                val properties = when (event) {
                    is GovernedSpeedEvent.Load -> mapOf("speed" to event.speed.toString())
                    is GovernedSpeedEvent.Set -> mapOf("speed" to event.speed.toString())
                    else -> emptyMap()
                }
                firebaseAnalyticLogger.logEvent(tag, properties)
            }
            is TruckPresetEvent -> {
                // Picks the name from the preset action, while the properties below stay the same
                // for every action.
                val tag = when(event) {
                    is TruckPresetEvent.HazMatOpen -> "TRUCK_HAZMAT_OPEN"
                    is TruckPresetEvent.HazMatSwitched -> "TRUCK_HAZMAT_SWITCH"
                    is TruckPresetEvent.TruckTypeOpen -> "TRUCK_TYPE_OPEN"
                    is TruckPresetEvent.TruckTypeSelect -> "TRUCK_TYPE_SELECT"
                    is TruckPresetEvent.TruckTypeEdit -> "TRUCK_TYPE_EDIT_OPEN"
                }
                // truckType is read from the shared event type, so every preset action sends it
                // regardless of subtype.
                firebaseAnalyticLogger.logEvent(
                    tag, mapOf("truckType" to event.truckType)
                )
            }
        }
    }
}
