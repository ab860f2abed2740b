/*
 * Turns upstream values into either a downstream flow or a single emitted state, for the speed,
 * street, parking, review, route, audio and weigh station screens. The observe helpers take one
 * input, such as a permission, a detail status, an id or a flag, and pick a flow from it. They
 * return a live data flow when the input allows one, or an empty or one-element default flow
 * otherwise, and forward it with emitAll. The reduce and create helpers take an array of combined
 * values and cast each slot to a fixed type by its position, so callers must pass the values in
 * exactly that order; a value of the wrong type throws at its cast. The reduce helpers hand the
 * values to the view model's reduce and then emit Unit, while the create helpers build a State
 * from the view model's formats and emit it once per call. The class has no fields, so each call
 * depends only on its arguments and the objects they reach.
 */
package trucker.feature.speed.domain

import androidx.compose.ui.semantics.`SemanticsSortKt$$ExternalSyntheticLambda0`
import androidx.lifecycle.`FlowExtKt$flowWithLifecycle$1`
import androidx.room.coroutines.`FlowUtil$createFlow$$inlined$map$1`
import androidx.transition.ViewGroupUtils
import com.truckersreport.hammer.R
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.sample
import trucker.common.chat.domain.`ChatUseCase$ObserveChats$invoke$$inlined$map$1`
import trucker.common.chat.store.data.`ChatRepositoryImpl$chats$$inlined$asFlow$2`
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.data.`SpeedResource$observe$1`
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapType
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.permission.model.PermissionResult
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.SearchResult
import trucker.common.poi.model.OpenStatus
import trucker.common.route.definition.model.WaypointAssessment
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.common.route.definition.model.WaypointPlacementMode
import trucker.common.route.model.InclineType
import trucker.common.route.model.Route
import trucker.common.route.model.RouteDetail
import trucker.common.unit.here.MeasureControllerImpl
import trucker.common.unit.model.Distance
import trucker.common.unit.model.TruckSpec
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.common.weigh.station.model.StatusModel
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.heads.up.street.data.CoordinateRepositoryImpl
import trucker.feature.heads.up.street.domain.StreetUseCase
import trucker.feature.legal.presentation.`AboutViewModel$createStates$$inlined$map$1`
import trucker.feature.offline.presentation.`CountryPackageFormat$format$$inlined$sortedBy$1`
import trucker.feature.parking.availability.presentation.ParkingAvailabilityViewModel
import trucker.feature.parking.availability.presentation.`ParkingAvailabilityViewModel$1$1`
import trucker.feature.poi.reviews.data.PoiReviewRepositoryImpl
import trucker.feature.poi.reviews.domain.PoiReviewUseCase
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel
import trucker.feature.route.definition.presentation.`RouteDefinitionViewModel$8$1`
import trucker.feature.route.definition.presentation.WaypointDefinitionViewModel
import trucker.feature.route.definition.presentation.`WaypointDefinitionViewModel$5$1`
import trucker.feature.route.plan.data.FirebaseRouteRepositoryImpl
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.model.GuidanceStartRestriction
import trucker.feature.route.selection.model.ItemOverview
import trucker.feature.route.selection.presentation.RouteMapViewModel
import trucker.feature.route.selection.presentation.RouteOverviewMapViewModel
import trucker.feature.route.selection.presentation.`RouteOverviewMapViewModel$WhenMappings`
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.selection.presentation.RouteSummaryViewModel.State.RouteElementStart
import trucker.feature.route.selection.presentation.RouteSummaryViewModel.State.RouteStartEffect
import trucker.feature.route.selection.presentation.RouteSummaryViewModel.State.Row
import trucker.feature.route.selection.presentation.`RouteSummaryViewModel$WhenMappings`
import trucker.feature.speed.data.SpeedRepositoryImpl
import trucker.feature.speed.model.SpeedWarning
import trucker.feature.voice.model.Pitch
import trucker.feature.voice.model.SpeechRate
import trucker.feature.voice.model.VoiceGuidance
import trucker.feature.voice.model.Voices
import trucker.feature.voice.presentation.AudioSettingsViewModel
import trucker.feature.voice.presentation.`AudioSettingsViewModel$3`
import trucker.feature.voice.presentation.`AudioSettingsViewModel$5$1`
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.library.depot.data.`StorageDepot$observe$$inlined$map$1`
import trucker.library.firebase.data.userId
import trucker.library.text.model.Text

/**
 * Bodies of the flatMapLatest and combine transforms used by the speed, street, parking, review,
 * route and settings flows.
 */
class FlatMapLatestObserver {

    /**
     * Forwards speed values only while permission is Granted; any other PermissionResult selects
     * emptyFlow, so emitAll returns at once without emitting.
     */
    suspend fun collectSpeed(
        collector: FlowCollector<Any?>,
        permission: PermissionResult,
        speedUseCase: SpeedUseCase.Observe,
    ) {
        val speedInFlow: Flow<Any?> = if (permission == PermissionResult.Granted) {
            // The cast requires the use case's repository to be a SpeedRepositoryImpl, because
            // only that type exposes speedResource; any other implementation throws
            // ClassCastException here.
            val repository = speedUseCase.repository as SpeedRepositoryImpl
            val speedResource = repository.speedResource
            val speeds = `ChatUseCase$ObserveChats$invoke$$inlined$map$1`(speedResource.speedManager.values.asStateFlow(), 4)
            val locations = speedResource.locationResource.observe()
            // Speed values from the speed manager and the location stream are joined into one
            // flow, and the last stage applies the repository's speedConverter to that joined
            // flow.
            val combined = `FlowUtil$createFlow$$inlined$map$1`(2, speeds, locations, `SpeedResource$observe$1`(3, null, 0))
            `StorageDepot$observe$$inlined$map$1`(3, combined, repository.speedConverter)
        } else {
            emptyFlow()
        }
        // emitAll keeps forwarding from the chosen flow until that flow ends or the calling
        // coroutine is cancelled.
        collector.emitAll(speedInFlow)
    }

    /**
     * Emits street data only with Granted permission; otherwise an empty flow ends the call
     * without output.
     */
    @OptIn(FlowPreview::class)
    suspend fun observeStreet(
        collector: FlowCollector<Any?>,
        permission: PermissionResult,
        streetUseCase: StreetUseCase.Observe,
    ) {
        val streetFlow: Flow<Any?> = if (permission == PermissionResult.Granted) {
            val coordinateRepository = streetUseCase.coordinateRepository as CoordinateRepositoryImpl
            // distinctUntilChanged drops a location equal to the previous one, so an unchanged
            // position does not start new coordinate work.
            val locations = coordinateRepository.locationResource.observe().distinctUntilChanged()
            val coordinates = `AboutViewModel$createStates$$inlined$map$1`(13, locations, coordinateRepository)
            // Address lookups are throttled to one per sample window
            val sampled = coordinates.sample(StreetUseCase.ADDRESS_SAMPLE_WINDOW)
            // The use case runs on the sampled values only, so its cost is bounded by the sample
            // window and not by the raw location rate.
            `AboutViewModel$createStates$$inlined$map$1`(14, sampled, streetUseCase)
        } else {
            emptyFlow()
        }
        collector.emitAll(streetFlow)
    }

    /**
     * Live availability needs three conditions: a Done status, a non-null header, and a header
     * icon that contains Poi.parkingList. Loading or failed details, a missing header or any other
     * icon all produce one default State and then complete.
     */
    suspend fun observeParkingAvailability(
        collector: FlowCollector<Any?>,
        status: PoiDetailStatus,
        model: ParkingAvailabilityViewModel,
    ) {
        val header = (status as? PoiDetailStatus.Done)?.response?.detail?.header
        val availabilityFlow: Flow<Any?> = if (header != null && header.icon.contains(Poi.parkingList)) {
            val id = header.id.value
            val statuses = model.observeStatusesById.invoke(id)
            val lastReport = model.observeLastUserReport.invoke(id)
            // Status updates and the user's last report for the same POI id are combined, and the
            // header and view model are passed into the combining step.
            `FlowUtil$createFlow$$inlined$map$1`(2, statuses, lastReport, `ParkingAvailabilityViewModel$1$1`(header, model, null))
        } else {
            flowOf(ParkingAvailabilityViewModel.State())
        }
        collector.emitAll(availabilityFlow)
    }

    /**
     * Emits one empty list for a status that is not Done or for a blank POI id. Otherwise it emits
     * the combination of the signed-in user's own review with the confirmed reviews, updating as
     * either source changes.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun observeReviews(
        collector: FlowCollector<Any?>,
        status: PoiDetailStatus,
        reviewUseCase: PoiReviewUseCase.ObserveForAllUsers,
    ) {
        val done = status as? PoiDetailStatus.Done
        val reviewsFlow: Flow<Any?> = if (done == null) {
            flowOf(emptyList<Any?>())
        } else {
            val value = done.response.detail.header.id.value
            // The id object is built before the blank check, but it is only passed on in the
            // branch that queries reviews.
            val id = PoiReview.Id(value)
            val poiReviewRepository = reviewUseCase.poiReviewRepository as PoiReviewRepositoryImpl
            // Stopping here on a blank id keeps an empty value from being used as a review
            // collection reference.
            if (value.isBlank()) {
                flowOf(emptyList<Any?>())
            } else {
                val reference = poiReviewRepository.reviewsCollection(value)
                val userId = poiReviewRepository.auth.userId
                // The current user's own review, if signed in
                val ownReview: Flow<Any?> = if (userId == null) {
                    flowOf(null)
                } else {
                    // The user's own review is read from the document whose id equals the user id,
                    // inside this POI's reviews collection.
                    val document = reference.document(userId)
                    // callbackFlow keeps the producer running while it is collected, so changes to
                    // the document keep arriving until collection is cancelled.
                    val builder = callbackFlow(
                        `FlowExtKt$flowWithLifecycle$1`(document, null, poiReviewRepository, id, 25)
                            as suspend ProducerScope<Any?>.() -> Unit
                    )
                    `AboutViewModel$createStates$$inlined$map$1`(19, builder, poiReviewRepository)
                }
                // Only documents whose status field equals confirmed are read, in createdAt order;
                // this is a second collection reference, separate from the one used for the own
                // review.
                val query = poiReviewRepository.reviewsCollection(value).orderBy("createdAt")
                    .whereEqualTo("status", "confirmed")
                val builder = callbackFlow(
                    `FlowExtKt$flowWithLifecycle$1`(query, null, poiReviewRepository, id, 24)
                        as suspend ProducerScope<Any?>.() -> Unit
                )
                val confirmedReviews = `ChatRepositoryImpl$chats$$inlined$asFlow$2`(builder, 5)
                // The combined flow re-emits whenever either the own review or the confirmed list
                // changes, after both have produced a first value.
                `FlowUtil$createFlow$$inlined$map$1`(2, ownReview, confirmedReviews, `SpeedResource$observe$1`(3, null, 14))
            }
        }
        collector.emitAll(reviewsFlow)
    }

    /**
     * Expects seven values in this order: assessment, placement mode, truck spec, a number, a
     * list, a flag and a nullable amount.
     */
    suspend fun reduceRouteDefinition(
        collector: FlowCollector<Unit>,
        values: Array<Any?>,
        model: RouteDefinitionViewModel,
    ) {
        val assessment = values[0] as WaypointAssessment
        val mode = values[1] as WaypointPlacementMode
        val spec = values[2] as TruckSpec
        // Casting to Number before toInt accepts any boxed numeric type; a Long or Double is
        // narrowed to Int.
        val number = (values[3] as Number).toInt()
        val list = values[4] as List<*>
        val flag = values[5] as Boolean
        val amount = values[6] as Double?
        val effect = RouteDefinitionViewModel.toEffect(assessment)
        model.reduce(`RouteDefinitionViewModel$8$1`(model, assessment, list, mode, effect, spec, number, flag, amount))
        // Unit is emitted only after reduce returns, so anything downstream is signalled after the
        // state has changed.
        collector.emit(Unit)
    }

    /**
     * Expects seven values: definition mode, search progress, search result, a list, a nullable
     * text, a detail status and a second nullable text.
     */
    suspend fun reduceWaypointDefinition(
        collector: FlowCollector<Unit>,
        values: Array<Any?>,
        model: WaypointDefinitionViewModel,
    ) {
        val mode = values[0] as WaypointDefinitionMode
        val progress = values[1] as SearchProgress
        val result = values[2] as SearchResult
        val list = values[3] as List<*>
        val text = values[4] as String?
        val status = values[5] as PoiDetailStatus
        val extraText = values[6] as String?
        model.reduce(`WaypointDefinitionViewModel$5$1`(text, progress, status, model, extraText, mode, list, result))
        // The Unit emission follows reduce, which gives one signal per combined update.
        collector.emit(Unit)
    }

    /**
     * Streams the routes stored under the given collection id, ordered by the created field,
     * through a listener-backed callbackFlow.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun observeRoutes(
        collector: FlowCollector<Any?>,
        collectionId: String,
        impl: FirebaseRouteRepositoryImpl,
    ) {
        val query = impl.routesCollection(collectionId).orderBy("created")
        val builder = callbackFlow(
            `AudioSettingsViewModel$3`(query, null, impl, 8) as suspend ProducerScope<Any?>.() -> Unit
        )
        // The raw listener output is mapped together with the repository before forwarding, and
        // forwarding lasts as long as the listener flow stays open.
        collector.emitAll(`AboutViewModel$createStates$$inlined$map$1`(27, builder, impl))
    }

    /**
     * Checks run in a fixed priority, and the first one that fails decides the result: no
     * permission, no fix, far from the start, background permission prompt, notification
     * permission prompt. For example, a nearby location with both prompts pending returns
     * NO_BACKGROUND_PERMISSION, because that check comes first.
     */
    suspend fun checkGuidanceStart(
        route: Route,
        update: LocationUpdate,
        restrictionUseCase: GuidanceStartRestrictionUseCase.Observe,
    ): GuidanceStartRestriction {
        if (update is LocationUpdate.NoPermission) {
            return GuidanceStartRestriction.NO_PERMISSION
        }
        // ServicesOff and NoFix both map to NO_FIX, so the caller cannot tell them apart from this
        // result.
        if (update is LocationUpdate.ServicesOff || update is LocationUpdate.NoFix) {
            return GuidanceStartRestriction.NO_FIX
        }
        // Any LocationUpdate subtype other than the four handled here ends in
        // NoWhenBranchMatchedException.
        if (update !is LocationUpdate.Available) {
            throw NoWhenBranchMatchedException()
        }
        val location = update.value
        // The start point is the first waypoint, so a route with no waypoints throws
        // NoSuchElementException here.
        val start = route.waypoints.first().coordinate
        val locationFarFromStart = restrictionUseCase.locationFarFromStart
        val measureController = locationFarFromStart.measureController as MeasureControllerImpl
        // The comparison is strict: a distance exactly equal to DISTANCE_THRESHOLD still counts as
        // near the start.
        if (measureController.distanceBetween(location.coordinate, start) >
            GuidanceStartRestrictionUseCase.LocationFarFromStart.DISTANCE_THRESHOLD
        ) {
            return GuidanceStartRestriction.FAR_FROM_START
        }
        // The prompt checks are suspend calls, and they run only after the location checks have
        // passed.
        if (restrictionUseCase.showBackgroundPermissionPrompt.invoke()) {
            return GuidanceStartRestriction.NO_BACKGROUND_PERMISSION
        }
        return if (restrictionUseCase.showNotificationPermissionPrompt.invoke()) {
            GuidanceStartRestriction.NO_NOTIFICATION_PERMISSION
        } else {
            GuidanceStartRestriction.NONE
        }
    }

    /**
     * While disabled it emits nothing and returns; when enabled it combines the selected route
     * with the upcoming POIs known for each route.
     */
    suspend fun observeUpcomingPoi(
        collector: FlowCollector<Any?>,
        enabled: Boolean,
        upcomingPoiUseCase: SelectedRouteUseCase.ObserveUpcomingPoi,
    ) {
        val upcomingFlow: Flow<Any?> = if (enabled) {
            // Both use cases are invoked through ViewGroupUtils.invoke, and each result is cast to
            // Flow; a non-flow result throws here.
            val selectedRoute = ViewGroupUtils.invoke(upcomingPoiUseCase.observeSelectedRoute) as Flow<*>
            val routesUpcomingPoi = ViewGroupUtils.invoke(upcomingPoiUseCase.observeRoutesUpcomingPoi) as Flow<*>
            `FlowUtil$createFlow$$inlined$map$1`(2, selectedRoute, routesUpcomingPoi, `SpeedResource$observe$1`(3, null, 19))
        } else {
            emptyFlow()
        }
        collector.emitAll(upcomingFlow)
    }

    /**
     * Expects eight values: outlook, scheme, selected tag, calculation progress, show-routes flag,
     * upcoming POI progress by route, hide-POIs flag and show-promo flag.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun createRouteMapState(
        collector: FlowCollector<RouteMapViewModel.State>,
        values: Array<Any?>,
        model: RouteMapViewModel,
    ) {
        val poiFormat = model.poiFormat
        val outlook = values[0] as MapOutlook
        val scheme = values[1] as MapScheme
        val tag = values[2] as Route.Tag
        val progress = values[3] as RouteCalculationProgress
        val showRoutes = values[4] as Boolean
        val upcomingByRoute = values[5] as Map<*, *>
        val hidePois = values[6] as Boolean
        val showPromo = values[7] as Boolean
        // Keeps only the upcoming progress whose route key has the selected tag. The result is
        // null when no key matches or when the match is not yet Done.
        val done = upcomingByRoute.filterKeys { (it as Route).tag == tag }.values.firstOrNull()
            as? UpcomingPoiProgress.Done
        // Any orientation other than north marks the map as rotated.
        val rotated = !outlook.orientation.isNorth()
        val icon = MapType.icon(scheme.mapType)
        val schemeState = MapSchemeState.state(scheme)
        val outlookState = model.mapOutlookFormat.format(outlook)
        // Routes stay empty until calculation is Done. After that they are sorted by a comparator
        // built from the selected tag, and each one is coloured by its own tag.
        val routes = if (progress !is RouteCalculationProgress.Done) {
            emptyList()
        } else {
            progress.routes
                .sortedWith(`SemanticsSortKt$$ExternalSyntheticLambda0`(tag, 5) as Comparator<in Route>)
                .map { route ->
                    RouteMapViewModel.State.RouteState(model.routeColorFormat.format(route.tag), route.raw, route.waypoints)
                }
        }
        // Only three tag ordinals have start icons; any further Route.Tag ordinal throws.
        val startIcon = when (tag.ordinal) {
            0 -> R.drawable.route_a_start
            1 -> R.drawable.route_b_start
            2 -> R.drawable.route_c_start
            else -> throw NoWhenBranchMatchedException()
        }
        // The POI rules, in order: hidden gives none; no Done progress gives none; zoom above 7.0
        // shows every upcoming POI; otherwise only promo fuel stations, and only when showPromo is
        // set. At zoom 7.0 exactly, with showPromo true, the sorted promo stations are shown with
        // DIESEL criteria; at 7.5 every upcoming POI is shown.
        val pois = if (hidePois) {
            emptyList()
        } else {
            val zoom = outlook.zoomLevel.value
            if (done == null) {
                emptyList()
            } else if (zoom > 7.0) {
                done.upcomingPois.map { poi -> poiFormat.format(poi.poi) }
            } else if (!showPromo) {
                emptyList()
            } else {
                done.promoFuelStations
                    .sortedWith(`CountryPackageFormat$format$$inlined$sortedBy$1`(12) as Comparator<Any?>)
                    .map { poi -> poiFormat.format(poi.poi, Poi.Criteria.DIESEL) }
            }
        }
        collector.emit(
            RouteMapViewModel.State(rotated, icon, schemeState, outlookState, routes, showRoutes, startIcon, hidePois, pois)
        )
    }

    /**
     * Reads outlook and progress as IndexedValue, so their emission counts travel with them. The
     * other slots read are scheme, tag, the selected item, all items and statuses by POI id.
     */
    suspend fun createRouteOverviewMapState(
        collector: FlowCollector<RouteOverviewMapViewModel.State>,
        values: Array<Any?>,
        model: RouteOverviewMapViewModel,
    ) {
        val indexedOutlook = values[0] as IndexedValue<*>
        val scheme = values[1] as MapScheme
        val tag = values[2] as Route.Tag
        val indexedProgress = values[3] as IndexedValue<*>
        val item = values[5] as ItemOverview
        val items = values[6] as List<*>
        val statuses = values[7] as Map<*, *>
        val outlook = indexedOutlook.value as MapOutlook
        val progress = indexedProgress.value as RouteCalculationProgress
        val rotated = !outlook.orientation.isNorth()
        val icon = MapType.icon(scheme.mapType)
        val schemeState = MapSchemeState.state(scheme)
        val outlookState = model.mapOutlookFormat.format(outlook)
        // The route state is null until calculation is Done, and it also stays null when no route
        // carries the selected tag.
        val routeState = if (progress is RouteCalculationProgress.Done) {
            progress.routes.firstOrNull { it.tag == tag }?.let { route ->
                RouteOverviewMapViewModel.State.RouteState(model.routeColorFormat.format(route.tag), route.raw)
            }
        } else {
            null
        }
        // Both the outlook and the progress are still at their first emission
        val initial = indexedOutlook.index == 0 && indexedProgress.index == 0
        val categoryType = item.categoryType
        val selectedPoi = item.poiOverview
        val routeGeometry = item.routeGeometry
        // Markers are drawn only when the selected item has a POI. After that, every item with a
        // poiOverview becomes a marker, and items without one are dropped by mapNotNull.
        val pois = if (selectedPoi == null) {
            emptyList()
        } else {
            items.mapNotNull { other ->
                val poi = (other as ItemOverview).poiOverview ?: return@mapNotNull null
                val id = poi.id
                val itemCategoryType = item.categoryType
                // The criteria come from the selected item's category for every marker, not from
                // each marker's own item. A null category maps to -1 and gives ALL; only a mapping
                // result of 1 gives DIESEL.
                val criteria = if ((if (itemCategoryType == null) -1
                    else `RouteOverviewMapViewModel$WhenMappings`.`$EnumSwitchMapping$0`[itemCategoryType.ordinal]) == 1
                ) Poi.Criteria.DIESEL else Poi.Criteria.ALL
                val selected = id == selectedPoi.id
                // A POI with no status entry is UNKNOWN; OPEN and CLOSED carry over, and any other
                // weigh station status also becomes UNKNOWN.
                val statusModel = statuses[id] as StatusModel?
                val status = if (statusModel == null) {
                    OpenStatus.UNKNOWN
                } else {
                    when (statusModel.status) {
                        WeighStationStatus.OPEN -> OpenStatus.OPEN
                        WeighStationStatus.CLOSED -> OpenStatus.CLOSED
                        else -> OpenStatus.UNKNOWN
                    }
                }
                model.poiFormat.format(poi, criteria, selected, status, false)
            }
        }
        collector.emit(
            RouteOverviewMapViewModel.State(
                rotated, icon, schemeState, outlookState, routeState, initial, categoryType, routeGeometry, pois
            )
        )
    }

    /**
     * Expects ten values: promo flag, calculation progress, indexed selected tag, start
     * restriction, avoided restrictions, nullable route details, upcoming progress by route, a
     * start request pair, cheapest-fuel permission and the diesel price flag. Rows are assembled
     * in sections: restrictions, on-route items, then destination.
     */
    suspend fun createRouteSummaryState(
        collector: FlowCollector<RouteSummaryViewModel.State>,
        values: Array<Any?>,
        model: RouteSummaryViewModel,
    ) {
        val poiCategoryIconFormat = model.poiCategoryIconFormat
        val poiBrandIconFormat = model.poiBrandIconFormat
        val stringFormat = model.stringFormat
        val distanceFormat = model.distanceFormat
        val promoEnabled = values[0] as Boolean
        val progress = values[1] as RouteCalculationProgress
        val selected = values[2] as IndexedValue<*>
        val restriction = values[3] as GuidanceStartRestriction
        val avoided = values[4] as Set<*>
        val details = values[5] as List<*>?
        val upcomingByRoute = values[6] as Map<*, *>
        val startState = values[7] as Pair<*, *>
        val cheapestFuelAllowed = values[8] as Boolean
        val showDieselPrices = values[9] as Boolean
        val index = selected.index
        val selectedTag = selected.value as Route.Tag
        val startRequested = startState.first as Boolean?
        val startConsumed = startState.second as Boolean

        // Each route gets one panel. The two flags tell whether a route exists before it (i > 0)
        // and after it (i + 1 < size). With three routes, the flags are false,true for the first,
        // true,true for the middle and true,false for the last.
        val panels: List<RouteSummaryViewModel.State.Panel> = if (progress !is RouteCalculationProgress.Done) {
            emptyList()
        } else {
            val routes = progress.routes
            routes.mapIndexed { i, route ->
                val eta = model.etaFormat.format(route.eta)
                // The distance text is wrapped in parentheses, and the zone likewise when present.
                val distance = "(${distanceFormat.format(route.distance).all})"
                val tta = model.ttaFormat.format(route.tta).all
                val zone = eta.zone?.let { "($it)" }
                // Delays under five minutes are not shown
                val trafficDelay = route.trafficDelay.takeUnless { it.duration.seconds < 300L }
                // With a kept delay, the duration is formatted into traffic_delay_format. A delay
                // of 299 seconds gives null here, and one of 300 seconds gives text.
                val delayText = if (trafficDelay != null) {
                    val trafficDelayFormat = model.trafficDelayFormat
                    trafficDelayFormat.stringFormat.getString(
                        R.string.traffic_delay_format,
                        trafficDelayFormat.durationFormat.format(trafficDelay.duration).all
                    )
                } else {
                    null
                }
                // The warning depends only on the progress, so every panel shows the same one.
                // Ordinals 0 and 1 show none, and any ordinal above 5 throws.
                val warning = when (progress.fallbackUsed.ordinal) {
                    0, 1 -> null
                    2 -> R.string.route_calculation_warning_included_dirt_roads
                    3, 4 -> R.string.route_calculation_warning_ignored_route_options
                    5 -> R.string.route_calculation_warning_ignored_truck_presets
                    else -> throw NoWhenBranchMatchedException()
                }
                RouteSummaryViewModel.State.Panel(
                    route.tag, i > 0, i + 1 < routes.size, distance, tta, eta.time, zone, delayText, warning
                )
            }
        }

        // The detail is the one for the selected tag. It is null when details are null or none
        // match, and the restriction, elevation and destination rows all depend on it.
        val detail = details?.firstOrNull { (it as RouteDetail).tag == selectedTag } as RouteDetail?
        val rows = ArrayList<Row>()
        val atDestination = RouteElementStart.AtDestination
        val atStart = RouteElementStart.AtStart

        // Only restrictions passing checkAvoidRestriction against the avoided set become rows. An
        // empty result is turned into null, so no "not suitable" header is added without items.
        val restrictionRows = detail?.restrictions
            ?.filter { ItemOverviewUseCase.checkAvoidRestriction(it, avoided) }
            ?.mapIndexed { i, routeRestriction ->
                val length = routeRestriction.length
                val image = model.iconsFormat.format(routeRestriction.type)
                val distance = Distance(length)
                val textId = when (routeRestriction.type.ordinal) {
                    0 -> R.string.route_calculation_toll_routes
                    1 -> R.string.route_calculation_unpaved_routes
                    2 -> R.string.route_calculation_tunnels
                    3 -> R.string.route_calculation_highways
                    4, 5 -> R.string.route_calculation_truck_restricted_roads
                    else -> throw NoWhenBranchMatchedException()
                }
                val distanceState = distanceFormat.format(distance)
                // When the formatted length rounds to "0", the row has no text.
                val text = if (distanceState.number == "0") null else stringFormat.getString(textId, distanceState.all)
                val routeLength = detail.routeLength
                val distanceTo = routeRestriction.distanceTo
                // Start position rules: distanceTo 0 is AtStart; ending at the route end
                // (distanceTo equals routeLength minus length) or starting at it counts as
                // AtDestination; anything else is In. With routeLength 1000 and length 200,
                // distanceTo 800 gives AtDestination and 500 gives In.
                val start = if (distanceTo == 0) {
                    atStart
                } else if (distanceTo != routeLength - length && distanceTo != routeLength) {
                    RouteElementStart.In(distanceFormat.format(Distance(distanceTo)).all)
                } else {
                    atDestination
                }
                // The index passed is the position among the filtered restrictions, not among all
                // of them.
                Row.Item.OnRouteRow.BreakingSetting(image, text, start, i)
            }
            ?.takeUnless { it.isEmpty() }
        if (restrictionRows != null) {
            rows.add(Row.Category(R.string.route_overview_not_suitable, false))
            rows.addAll(restrictionRows)
        }

        val upcoming = upcomingByRoute.filterKeys { (it as Route).tag == selectedTag }.values.firstOrNull()
            as UpcomingPoiProgress?
        if (upcoming != null) {
            // While upcoming POIs are loading, only the on-route header is added, with its loading
            // flag set, and no items.
            if (upcoming == UpcomingPoiProgress.Loading) {
                rows.add(Row.Category(R.string.route_overview_on_route, true))
            } else {
                if (upcoming !is UpcomingPoiProgress.Done) {
                    throw NoWhenBranchMatchedException()
                }
                // The fuel saving row is one fixed item, present whenever the route has any fuel
                // stations.
                val fuelSaving = if (upcoming.fuelStations.isEmpty()) null else Row.Item.FuelSavingTruckStops

                val weighStations = upcoming.weightStation
                // Only the nearest-listed weigh station gets a row, and it carries the count of
                // the others; three stations give an extra count of 2. Its icon tries the brand
                // format, then the category format, then ic_place.
                val weighStation = weighStations.firstOrNull()?.let { poi ->
                    val icon = poi.poi.icon
                    val image = if (icon != null) {
                        poiBrandIconFormat.formatFromString(icon)
                            ?: poiCategoryIconFormat.formatFromString(icon)
                            ?: R.drawable.ic_place
                    } else {
                        R.drawable.ic_place
                    }
                    Row.Item.OnRouteRow.WeightStation(
                        image,
                        poi.poi.name,
                        RouteElementStart.In(distanceFormat.format(poi.fullDistance).all),
                        weighStations.size - 1
                    )
                }

                val truckStops = upcoming.truckStop
                // Truck stops follow the same rule as weigh stations: a row for the first one, the
                // remaining count and the same icon fallback.
                val truckStop = truckStops.firstOrNull()?.let { poi ->
                    val icon = poi.poi.icon
                    val image = if (icon != null) {
                        poiBrandIconFormat.formatFromString(icon)
                            ?: poiCategoryIconFormat.formatFromString(icon)
                            ?: R.drawable.ic_place
                    } else {
                        R.drawable.ic_place
                    }
                    Row.Item.OnRouteRow.TruckStop(
                        image,
                        poi.poi.name,
                        RouteElementStart.In(distanceFormat.format(poi.fullDistance).all),
                        truckStops.size - 1
                    )
                }

                val steepElevations = detail?.steepElevations
                val elevation = steepElevations?.firstOrNull()
                // An elevation row needs a detail and at least one steep elevation. It uses the
                // same zero-text and start position rules as restriction rows and reports the
                // number of further elevations.
                val elevationRow = if (detail != null && steepElevations != null && elevation != null) {
                    val length = elevation.length
                    val upwards = elevation.inclineType == InclineType.UPWARDS
                    val image = if (upwards) R.drawable.ic_steep_elevation else R.drawable.ic_steep_descent
                    val distance = Distance(length)
                    val textId = if (upwards) R.string.route_summary_steep_elevation_on_route else R.string.steep_descent
                    val distanceState = distanceFormat.format(distance)
                    val text = if (distanceState.number == "0") null else stringFormat.getString(textId, distanceState.all)
                    val routeLength = detail.routeLength
                    val distanceTo = elevation.distanceTo
                    val start = if (distanceTo == 0) {
                        atStart
                    } else if (distanceTo != routeLength - length && distanceTo != routeLength) {
                        RouteElementStart.In(distanceFormat.format(Distance(distanceTo)).all)
                    } else {
                        atDestination
                    }
                    Row.Item.OnRouteRow.SteepElevation(image, text, start, steepElevations.size - 1, elevation.value)
                } else {
                    null
                }

                val promoFuelSavings = upcoming.promoFuelSavings
                // The saving threshold of 20 is inclusive. This method only ever sets
                // showCheapestFuelBanner to true and never clears it.
                if (promoEnabled && cheapestFuelAllowed && promoFuelSavings >= 20) {
                    rows.add(0, Row.Item.CheapestFuelSavings(promoFuelSavings))
                    model.showCheapestFuelBanner.value = true
                }
                // Both rows go in at index 0, in this order, so the diesel price row ends up first
                // and the cheapest fuel row second, ahead of any restriction rows. Neither row is
                // added unless upcoming progress is Done.
                rows.add(0, Row.Item.ShowDieselPrices(showDieselPrices))
                val onRoute = listOfNotNull(fuelSaving, weighStation, truckStop, elevationRow)
                // The on-route header is added only when at least one of the four optional rows
                // exists.
                if (onRoute.isNotEmpty()) {
                    rows.add(Row.Category(R.string.route_overview_on_route, false))
                    rows.addAll(onRoute)
                }
            }
        }

        // The destination section comes last, and only when the selected detail has a destination.
        if (detail != null) {
            val destination = detail.destination
            if (destination != null) {
                rows.add(Row.Category(R.string.route_overview_see_destination, false))
                rows.add(Row.Item.Destination(detail.destinationIndex, destination))
            }
        }

        // This uses the IndexedValue's index, not a panel position.
        val notFirst = index != 0
        val loading = progress is RouteCalculationProgress.Loading
        val fallbackUsed = (progress as? RouteCalculationProgress.Loading)?.fallbackUsed
        // A retry message appears only while Loading with a fallback; otherwise the key is -1.
        // Table results 1 and 2 give no message, and any unlisted result throws.
        val retryMessage = when (
            if (fallbackUsed == null) -1
            else `RouteSummaryViewModel$WhenMappings`.`$EnumSwitchMapping$2`[fallbackUsed.ordinal]
        ) {
            -1, 1, 2 -> null
            3 -> R.string.route_calculation_retry_including_dirt_roads
            4, 5 -> R.string.route_calculation_retry_ignoring_route_options
            6 -> R.string.route_calculation_retry_ignoring_truck_presets
            else -> throw NoWhenBranchMatchedException()
        }
        val failed = progress is RouteCalculationProgress.Error
        val errorDescription = (progress as? RouteCalculationProgress.Error)?.kind?.errorDescription
        // noRoutes and hasRoutes are both false unless calculation is Done, so loading and error
        // states set neither.
        val noRoutes = progress is RouteCalculationProgress.Done && progress.routes.isEmpty()
        val hasRoutes = progress is RouteCalculationProgress.Done && !progress.routes.isEmpty()
        val selectedIndex = panels.indexOfFirst { it.tag == selectedTag }
        // selectedPanel is null when no panel has the selected tag, for example before any routes
        // exist.
        val selectedPanel = if (selectedIndex >= 0) selectedIndex else null
        // The restriction ordinal maps to a start effect; an ordinal above 6 throws.
        val effect = when (restriction.ordinal) {
            0 -> RouteStartEffect.None
            1 -> RouteStartEffect.OpenFarFromStartDescription
            2 -> RouteStartEffect.OpenNoLocationPermissionDescription
            3 -> RouteStartEffect.OpenUseBackgroundLocationDescription
            4 -> RouteStartEffect.RequestNotificationPermission
            5 -> RouteStartEffect.OpenNoLocationFixDescription
            6 -> RouteStartEffect.StartSelectedRoute
            else -> throw NoWhenBranchMatchedException()
        }
        // A pending start needs the request to be exactly true and not yet consumed; a null
        // request counts as no request.
        val pendingStart = startRequested == true && !startConsumed
        collector.emit(
            RouteSummaryViewModel.State(
                notFirst, retryMessage, loading, failed, errorDescription, noRoutes, hasRoutes,
                panels, selectedPanel, rows, effect, pendingStart
            )
        )
    }

    /**
     * Expects twelve values in this order: guidance, speed warning, chosen voice, rate, pitch, a
     * numeric level, two toggles, the list of available voices and three more toggles.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun reduceAudioSettings(
        collector: FlowCollector<Unit>,
        values: Array<Any?>,
        model: AudioSettingsViewModel,
    ) {
        val guidance = values[0] as VoiceGuidance
        val warning = values[1] as SpeedWarning
        val voices = values[2] as Voices
        val rate = values[3] as SpeechRate
        val pitch = values[4] as Pitch
        // Any boxed number is accepted here and narrowed to Int.
        val level = (values[5] as Number).toInt()
        val firstToggle = values[6] as Boolean
        val secondToggle = values[7] as Boolean
        val availableVoices = values[8] as List<Voices>
        val thirdToggle = values[9] as Boolean
        val fourthToggle = values[10] as Boolean
        val fifthToggle = values[11] as Boolean
        // A language counts as having its voices only when both its male and female voices are
        // available.
        val hasEnglishVoices = availableVoices.containsAll(listOf(Voices.EnMale, Voices.EnFemale))
        val hasSpanishVoices = availableVoices.containsAll(listOf(Voices.EsMale, Voices.EsFemale))
        val englishFemale = voices == Voices.EnFemale
        // Falls back to the male voice when the female one is not installed
        val englishMale = voices == Voices.EnMale || englishFemale && !hasEnglishVoices
        val spanishFemale = voices == Voices.EsFemale
        val spanishMale = voices == Voices.EsMale || spanishFemale && !hasSpanishVoices
        // The label names the specific voice only when both voices of that language are available,
        // and uses the generic language string otherwise.
        val englishLabel = Text.Resource(
            if (hasEnglishVoices) R.string.audio_voice_en_david else R.string.audio_voice_en,
            emptyList()
        )
        val spanishLabel = Text.Resource(
            if (hasSpanishVoices) R.string.audio_voice_es_antonio else R.string.audio_voice_es,
            emptyList()
        )
        model.reduce(
            `AudioSettingsViewModel$5$1`(
                guidance, warning, model, englishMale, englishFemale, spanishMale, spanishFemale,
                englishLabel, spanishLabel, hasEnglishVoices, hasSpanishVoices, rate, pitch, level,
                firstToggle, secondToggle, thirdToggle, fourthToggle, fifthToggle
            )
        )
        // Unit is emitted only after reduce, giving one signal per combined update.
        collector.emit(Unit)
    }

    /**
     * A null POI id emits one default State and completes. Otherwise it forwards the statuses for
     * that id, combined with the view model and the incoming state.
     */
    suspend fun observeWeighStationStatus(
        collector: FlowCollector<Any?>,
        state: WeighStationStatusViewModel.PoiIdState,
        model: WeighStationStatusViewModel,
    ) {
        val id = state.id
        val statusFlow: Flow<Any?> = if (id == null) {
            flowOf(WeighStationStatusViewModel.State())
        } else {
            `FlowUtil$createFlow$$inlined$map$1`(5, model.getStatusesById.invoke(id.value), model, state)
        }
        collector.emitAll(statusFlow)
    }
}
