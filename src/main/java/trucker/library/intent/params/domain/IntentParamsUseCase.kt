/*
 * Turns stored app-start intent parameters into app actions: building a route, running a search,
 * opening a place category on the map, or opening a chat or the job board. The parameters are
 * written once by SaveParams and then read back through AppStartParamsUseCase, so the stored value
 * is the only state these classes share. Navigate loads that value, logs it, and dispatches on its
 * intent action; its Boolean input picks the global or the local variants of the route and
 * waypoint use cases. The two gate classes run Navigate only after the EULA is signed and the
 * tutorial is shown, and the global gate also waits for map init. ClearParams removes the stored
 * value; Navigate never clears it itself.
 */
package trucker.library.intent.params.domain

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withTimeoutOrNull
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.chat.domain.ChatUseCase
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.model.DiscoverMode
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.model.USA_CENTER
import trucker.common.maps.model.ZoomLevel
import trucker.common.place.domain.GeocodeUseCase
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.place.model.Poi
import trucker.common.place.model.Query
import trucker.common.profile.domain.PendingVerificationUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.route.definition.model.StartIntentRouteModel
import trucker.common.search.domain.SearchUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.legal.domain.EulaSignedUseCase
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.library.architecture.domain.UseCase
import trucker.library.intent.params.model.AppStartIntentParams
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent
import trucker.library.intent.params.model.IntentAnalyticsEvent
import trucker.library.text.infrastructure.blankToNull

interface IntentParamsUseCase {

    /**
     * Calls clear only when a stored value exists, so it does nothing when no parameters were
     * saved.
     */
    class ClearParams(
        private val loadStartIntentParams: AppStartParamsUseCase.Load,
        private val clearAppStartIntentParams: AppStartParamsUseCase.Clear,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            val previous = loadStartIntentParams(Unit)

            if (previous != null) {
                clearAppStartIntentParams(Unit)
            }
        }
    }

    class Navigate(
        private val defineWaypoint: WaypointDefinitionUseCase.Define,
        private val defineWaypointGlobal: WaypointDefinitionUseCase.DefineGlobal,
        private val loadStartIntentParams: AppStartParamsUseCase.Load,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val navigation: IntentParamsNavigation,
        private val openChat: ChatUseCase.Open,
        private val openJobs: JobBoardUseCase.OpenJobList,
        private val geocode: GeocodeUseCase.Request,
        private val reverseGeocode: ReverseGeocodeUseCase.Request,
        private val startIntentRoute: RouteDefinitionUseCase.SetIntent,
        private val startIntentRouteGlobal: RouteDefinitionUseCase.SetIntentGlobal,
        private val storeDiscoverMode: DiscoverModeUseCase.Store,
        private val storeSearchQuery: SearchUseCase.StoreQuery,
        private val updateMapOutlook: MapOutlookUseCase.Update,
    ) {
        /**
         * Returns at once when no parameters are stored. The input is true when called from
         * NavigateGlobalCheckEula and false from NavigateCheckEula; it selects the global or the
         * local waypoint and route use cases in every branch that uses them.
         */
        suspend operator fun invoke(input: Boolean) {
            val params = loadStartIntentParams.invoke(Unit) ?: return

            with(params) {
                // Every loaded intent is logged before dispatch, even one whose action matches no
                // branch below. The coordinate is logged as its toString text.
                logAnalyticEvent(IntentAnalyticsEvent(intentAction, sharedText, coordinate.toString()))
                // An action that matches no branch is only logged and changes nothing else.
                when (intentAction) {
                    "hammer.deep_link.route" -> {
                        createRoute(params, input)
                    }
                    "hammer.deep_link.type_search" -> {
                        openPlaceTypeScreen(params)
                    }
                    "hammer.deep_link.search" -> {
                        logAnalyticEvent(DeepLinkAnalyticsEvent.Search(appLink?.originalLink))
                        // The shared text becomes a defined search query, and a first waypoint is
                        // then requested by search, so the search screen starts from that query.
                        storeSearchQuery(Query.Defined(sharedText))
                        if (input) {
                            defineWaypointGlobal(NewWaypointPlacement.FirstBySearch)
                        } else {
                            defineWaypoint(NewWaypointPlacement.FirstBySearch)
                        }
                    }
                    // Same effect as the search deep link, but without the deep-link analytics
                    // event.
                    Intent.ACTION_SEND -> {
                        storeSearchQuery(sharedText.let(Query::Defined))
                        if (input) {
                            defineWaypointGlobal(NewWaypointPlacement.FirstBySearch)
                        } else {
                            defineWaypoint(NewWaypointPlacement.FirstBySearch)
                        }
                    }
                    Intent.ACTION_VIEW -> {
                        // A coordinate equal to USA_CENTER starts no route at all.
                        if (coordinate != USA_CENTER) {
                            // overrideRoute is true here, so the current route is replaced by one
                            // external waypoint at the given coordinate, with no description.
                            val route = StartIntentRouteModel(
                                overrideRoute = true,
                                waypointEntries = listOf(
                                    WaypointEntry.Valid.Real(
                                        waypoint = Waypoint(
                                            description = null,
                                            originalCoordinate = coordinate,
                                            origin = WaypointOrigin.EXTERNAL,
                                            truckEntranceCoordinate = null,
                                        ),
                                    ),
                                ),
                                emptyWaypointLinks = null,
                            )
                            if (input) {
                                startIntentRouteGlobal(route)
                            } else {
                                startIntentRoute(route)
                            }
                        }
                    }
                    "open_chat" -> {
                        // A null or blank chat id opens nothing.
                        chatId.blankToNull()?.let {
                            openChat(it)
                        }
                    }
                    "open_jobs" -> {
                        openJobs(Unit)
                    }
                }
            }
        }

        /**
         * Builds a route from the app link's waypoint strings; each string may need a network
         * lookup, so this suspends until all of them are resolved.
         */
        private suspend fun createRoute(
            params: AppStartIntentParams,
            global: Boolean,
        ) {
            // Without an app link, nothing is logged and no route is started.
            val appLink = params.appLink ?: return
            // Converts the waypoints one at a time, in link order, so the entry order matches
            // routeWaypoints index for index.
            val waypoints = appLink.routeWaypoints.map { it.toWaypointEntry() }
            // Null when there are no entries or every entry is valid. Otherwise it keeps the raw
            // link strings whose entries came out Empty. For example, with ["41.8,-87.6", "xyz"]
            // and a failed lookup for "xyz", it becomes ["xyz"].
            val emptyIndexes = waypoints.takeUnless {
                it.isEmpty() || it.all { waypoint -> waypoint is WaypointEntry.Valid }
            }?.mapIndexedNotNull { index, entry ->
                appLink.routeWaypoints[index].takeIf { entry is WaypointEntry.Empty }
            }
            // overrideRoute is false, unlike the ACTION_VIEW branch, so the route use case gets
            // the link's entries without the override flag.
            val route = StartIntentRouteModel(
                overrideRoute = false,
                waypointEntries = waypoints,
                emptyWaypointLinks = emptyIndexes,
            )
            // Logged only after all the conversions finish.
            logAnalyticEvent(DeepLinkAnalyticsEvent.Route(params.appLink.originalLink))
            if (global) {
                startIntentRouteGlobal(route)
            } else {
                startIntentRoute(route)
            }
        }

        private suspend fun openPlaceTypeScreen(params: AppStartIntentParams) {
            // The category event is logged before the type is checked, so a link with a blank type
            // is still logged.
            logAnalyticEvent(DeepLinkAnalyticsEvent.Category(params.appLink?.originalLink))

            val sharedText = params.sharedText
            val type = params.placeType

            // Without a place type, nothing is stored, zoomed or navigated.
            if (type.isNullOrBlank()) return

            // Resolved before the category mapping because it may geocode the shared text; the
            // result is used only for centering.
            val waypointEntry = sharedText.toWaypointEntry()
            // Several keys map to the same kind, for example shop, food and walmart, or hotel and
            // rest_area. Any unknown key falls back to the generic PLACE category.
            val category = when (type) {
                "kwik" -> Poi.Kind.Brand.KWIK_TRIP
                "pilot" -> Poi.Kind.Brand.PILOT_FLYING_J
                "ta" -> Poi.Kind.Brand.TA_PETRO
                "marathon" -> Poi.Kind.Brand.MARATHON
                "loves" -> Poi.Kind.Brand.LOVES
                "ambest" -> Poi.Kind.Brand.AMBEST
                "walmart" -> Poi.Kind.Brand.WALMARTS
                "shop" -> Poi.Kind.Brand.WALMARTS
                "food" -> Poi.Kind.Brand.WALMARTS

                "gas" -> Poi.Kind.Category.FUEL_STATION
                "parking" -> Poi.Kind.Category.PARKING
                "rest_area" -> Poi.Kind.Category.REST_AREA
                "hotel" -> Poi.Kind.Category.REST_AREA
                "weigh_station" -> Poi.Kind.Category.WEIGH_STATION
                "truck_stop" -> Poi.Kind.Category.TRUCK_STOP
                "cat_scale" -> Poi.Kind.Category.CAT_SCALE
                "maintenance" -> Poi.Kind.Category.TRUCK_MAINTENANCE
                "dealership" -> Poi.Kind.Category.TRUCK_MAINTENANCE
                "truck_wash" -> Poi.Kind.Category.TRUCK_WASHES

                else -> Poi.Kind.Category.PLACE
            }

            // store category as discover mode
            storeDiscoverMode(
                DiscoverMode.Category(category, returnToDiscover = true),
            )

            // set zoom
            updateMapOutlook(
                UpdateMapOutlookKind.SetZoomLevel(ZoomLevel(7.1)),
            )

            // move to waypoint
            if (waypointEntry is WaypointEntry.Valid.Real) {
                // Centers only when the shared text resolved to a real waypoint. For
                // current-location or a failed lookup, only the zoom changes.
                updateMapOutlook(
                    UpdateMapOutlookKind.Center(waypointEntry.waypoint.originalCoordinate),
                )
            }

            // Runs last, after the discover mode and the map outlook are stored, so the map screen
            // opens with them already set.
            navigation.popToMap()
        }

        /**
         * Reads the string as "lat,lon" using its first and last comma-separated parts. For
         * example, "41.8,-87.6" gives lat 41.8 and lon -87.6.
         */
        private suspend fun String.toWaypointEntry(): WaypointEntry {
            val coords = split(',')
            val lat = coords.firstOrNull()?.toDoubleOrNull()
            val lon = coords.lastOrNull()?.toDoubleOrNull()
            // Values outside the valid latitude and longitude ranges are not used as a coordinate.
            // For example, "95,10" fails the check and falls through to the text path.
            val coord = if ((lat != null && lon != null) && (lat in -90.0..90.0) && (lon in -180.0..180.0)) {
                Coordinate.fromDoubles(lat, lon)
            } else {
                null
            }

            return if (coord == null) {
                // The literal current-location becomes the current-location entry. Any other text
                // is geocoded within GeocodeUseCase.REQUEST_TIMEOUT. A timeout or a null result
                // yields Empty, which createRoute then reports through emptyWaypointLinks.
                when (this) {
                    "current-location" -> WaypointEntry.Valid.CurrentLocation
                    else -> withTimeoutOrNull(GeocodeUseCase.REQUEST_TIMEOUT) { geocode(Query.Defined(this@toWaypointEntry)) }
                        ?.let { data ->
                            WaypointEntry.Valid.Real(
                                waypoint = Waypoint(
                                    description = WaypointDescription(data.address, null),
                                    originalCoordinate = data.coordinate,
                                    origin = WaypointOrigin.EXTERNAL,
                                    truckEntranceCoordinate = null,
                                ),
                            )
                        } ?: WaypointEntry.Empty
                }
            } else {
                // A parsed coordinate is reverse-geocoded only for the description; the coordinate
                // itself is kept as parsed.
                WaypointEntry.Valid.Real(
                    waypoint = Waypoint(
                        description = WaypointDescription(reverseGeocode(coord), null),
                        originalCoordinate = coord,
                        origin = WaypointOrigin.EXTERNAL,
                        truckEntranceCoordinate = null,
                    ),
                )
            }
        }
    }

    /**
     * Runs Navigate in local mode only when both flags load as exactly true; a null flag counts as
     * not done.
     */
    class NavigateCheckEula(
        private val eulaSigned: EulaSignedUseCase.Load,
        private val tutorialShown: TutorialShownUseCase.Load,
        private val navigate: Navigate,
    ) {
        suspend operator fun invoke() {
            val eulaSigned = eulaSigned(Unit)
            if (eulaSigned != true) return

            val tutorialShown = tutorialShown(Unit)
            if (tutorialShown != true) return

            navigate(false)
        }
    }

    /**
     * Same gate as NavigateCheckEula, with an extra pending-verification check and a wait for the
     * map before running Navigate in global mode.
     */
    class NavigateGlobalCheckEula(
        private val eulaSigned: EulaSignedUseCase.Load,
        private val tutorialShown: TutorialShownUseCase.Load,
        private val pendingConfirm: PendingVerificationUseCase.Load,
        private val observeMapInit: MapInitUseCase.Observe,
        private val navigate: Navigate,
    ) {
        suspend operator fun invoke() {
            val eulaSigned = eulaSigned(Unit)
            if (eulaSigned != true) return

            val tutorialShown = tutorialShown(Unit)
            if (tutorialShown != true) return

            // When pending verification is true, nothing happens.
            val pending = pendingConfirm()
            // The first FINISH value is enough, and take(1) ends the collection. Until the map
            // reports FINISH, this invoke stays suspended.
            if (pending != true) {
                // navigate once the map has been initialized
                observeMapInit(Unit)
                    .filter { it == MapInit.FINISH }
                    .take(1)
                    .collect { navigate(true) }
            }
        }
    }

    /**
     * Null parameters are mapped to an empty string, so collectors always receive text.
     */
    class ObserveSharedText(
        private val observeStartIntentParams: AppStartParamsUseCase.Observe,
    ) : UseCase<Unit, Flow<String>> {
        override fun invoke(input: Unit) = observeStartIntentParams(Unit)
            .map { it?.sharedText ?: "" }
    }

    /**
     * Must run before Navigate or ObserveSharedText can see any parameters.
     */
    class SaveParams(
        private val storeStartParams: AppStartParamsUseCase.Store
    ) : UseCase<AppStartIntentParams, Unit> {
        override fun invoke(input: AppStartIntentParams) {
            storeStartParams(input)
        }
    }
}
