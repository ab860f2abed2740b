/*
 * Runs one of many unrelated per-value conversions, chosen by classId, and forwards the result to
 * the next stage of a flow. The classId fixed at construction picks the branch in emit, so one
 * instance always takes the same path. In most branches listener is the downstream FlowCollector
 * and spec is the object whose formatters, repositories or state that branch reads; two branches
 * use listener as a constraints callback or as a suspend block instead. Every emit casts listener,
 * spec and value to the types its branch expects, so a mismatched combination fails with
 * ClassCastException. Most branches emit once per value, some filter values out, some emit
 * nothing, and one keeps collecting another flow.
 */
package androidx.work.impl.constraints

import androidx.room.Room
import androidx.work.impl.model.WorkSpec

import coil.network.HttpException
import coil.util._FileSystems

import com.here.sdk.core.Location
import com.here.sdk.navigation.RouteProgress
import com.truckersreport.hammer.R

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

import trucker.app.domain.BottomNavigationUseCase
import trucker.app.model.Destination
import trucker.common.android.device.PiPControllerImpl
import trucker.common.chat.model.Chat
import trucker.common.devtools.model.DevTools
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.hud.model.HudSettings
import trucker.common.location.data.LocationRepositoryImpl
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapContent
import trucker.common.maps.presentation.HazMatFormat
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.presentation.UpdatingProgressViewModel
import trucker.common.permission.model.PermissionResult
import trucker.common.place.model.Rating
import trucker.common.place.presentation.RatingState
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.common.profile.model.Profile
import trucker.common.report.data.RouteReportRepositoryImpl
import trucker.common.report.model.RoutingQualityIssue
import trucker.common.route.data.RouteDetailConverter
import trucker.common.route.model.Route
import trucker.common.route.model.UpcomingManeuver
import trucker.common.route.weather.data.WeatherRepositoryImpl
import trucker.common.unit.model.Dimension
import trucker.common.unit.presentation.WeightState
import trucker.feature.bottom.navigation.model.BottomNavItem
import trucker.feature.chat.list.presentation.ChatListViewModel
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.guidance.alert.model.TruckRestriction
import trucker.feature.guidance.alert.presentation.GuidanceAlertViewModel
import trucker.feature.guidance.alert.presentation.RouteWarningViewModel
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.data.UpcomingManeuverRepositoryImpl
import trucker.feature.guidance.presentation.ManeuverDirectionHintViewModel
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.heads.up.presentation.HeadsUpViewModel
import trucker.feature.heads.up.street.domain.StreetUseCase
import trucker.feature.heads.up.street.model.Street
import trucker.feature.heads.up.system.HeadsUpFragment
import trucker.feature.hud.settings.presentation.HudSettingsViewModel
import trucker.feature.legal.presentation.AboutViewModel
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.feature.parking.availability.data.FirebaseParkingAvailabilityRepositoryImpl
import trucker.feature.place.refinement.presentation.PlaceStreetViewViewModel
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.poi.reviews.model.PoiReviewsMode
import trucker.feature.poi.reviews.presentation.PoiReviewsListViewModel
import trucker.feature.poi.system.toMarkers
import trucker.feature.profile.presentation.ProfileFinishViewModel
import trucker.feature.report.management.presentation.ReportTypeViewModel
import trucker.library.text.model.Text

/**
 * Flow collector shared by several flows; [classId] selects which flow it serves,
 * [listener] and [spec] carry that flow's downstream collector and owner.
 */
class ConstraintsFlowCollector(
    @JvmField val classId: Int,
    @JvmField val listener: Any?,
    @JvmField val spec: Any?
) : FlowCollector<Any?> {

    /**
     * Dispatches on classId each time upstream emits. Any classId outside 0 to 28, including
     * negative values, falls into the final ReportTypeViewModel branch, so an out-of-range
     * selector is not rejected but treated as that branch.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            // Nothing is forwarded to a flow here. The WorkSpec held in spec and the new
            // ConstraintsState go straight to the listener callback, once per state change.
            0 -> {
                (listener as OnConstraintsStateChangedListener).onConstraintsStateChanged(spec as WorkSpec, value as ConstraintsState)
            }
            // Finds the bottom navigation item whose destination id set contains the incoming
            // destination's id. When two items list the same id, the first matching key in the
            // map's iteration order is chosen. When no item matches, the branch emits
            // BottomNavItem.NO_ACTIVE.
            1 -> {
                val destination = value as Destination
                (listener as FlowCollector<Any?>)
                    .emit(
                        (spec as BottomNavigationUseCase.Setup).bottomNavItemToDestinations
                            .filter { (_, destinationIds) ->
                                destination.destinationId in destinationIds
                            }
                            .keys
                            .firstOrNull()
                            ?: BottomNavItem.NO_ACTIVE
                    )
            }
            // Ignores the incoming value and asks the PiP controller, on each upstream emission,
            // whether its activity is in picture-in-picture mode. The coroutine stays suspended
            // until the activity queue runs the queued callback, and then the resulting Boolean is
            // emitted downstream.
            2 -> {
                val collector = listener as FlowCollector<Any?>
                val impl = spec as PiPControllerImpl
                val pictureInPicture = suspendCoroutine<Any?> { continuation ->
                    val activityQueue = impl.activityQueue
                    // The callback is queued before processQueue is called so that this processing
                    // pass can run it. resume is reached once per query, and if the queue never
                    // runs the callback, this emit never returns.
                    activityQueue.queue.add { activity ->
                        continuation.resume(activity.isInPictureInPictureMode)
                    }
                    activityQueue.processQueue()
                }
                collector.emit(pictureInPicture)
            }
            // Unwraps a Result of a favorites list. A success passes its value through. A failure
            // is logged against the repository and becomes an empty list, so the exception never
            // reaches downstream collectors.
            3 -> {
                (listener as FlowCollector<Any?>).emit(
                    (value as Result<*>)
                        .getOrElse { exception ->
                            Room.logE(spec as FirebaseFavoriteRepositoryImpl, "Cant get favorites list $exception")
                            emptyList<Any?>()
                        }
                )
            }
            // Converts each Route to its domain model through the converter in spec and emits
            // exactly one value per route.
            4 -> {
                (listener as FlowCollector<Any?>)
                    .emit((spec as RouteDetailConverter).toDomain(value as Route))
            }
            // Converts each SDK Location to the domain location type with the repository's
            // converter, one emission per location.
            5 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (spec as LocationRepositoryImpl).locationConverter.toDomain(value as Location)
                    )
            }
            // Acts as a filter. A value passes through unchanged only if the permission check
            // returns true at the moment of emission; otherwise it is dropped, not held for later.
            6 -> {
                val collector = listener as FlowCollector<Any?>
                if ((spec as LocationPermissionUseCase.Observe).locationPermissionGranted()) {
                    collector.emit(value)
                }
            }
            // Here listener is a suspend block and spec is the collector passed to it. The
            // incoming value is ignored, so every upstream emission runs the block again.
            7 -> {
                (listener as suspend (FlowCollector<Any?>) -> Unit)
                    .invoke(spec as FlowCollector<Any?>)
            }
            // Turns each permission result into a stream of LocationUpdate values, using the
            // repository held by the Observe use case.
            8 -> {
                val repository = (spec as LocationUpdateUseCase.Observe).repository
                val collector = listener as FlowCollector<Any?>
                when (value) {
                    // A denial produces a single NoPermission update and returns at once.
                    PermissionResult.Denied -> {
                        collector.emit(LocationUpdate.NoPermission)
                    }
                    // With permission granted, NoFix is emitted first, and only when load(false)
                    // returns null. Downstream therefore has a state before the first live fix
                    // arrives.
                    PermissionResult.Granted -> {
                        val impl = repository as LocationRepositoryImpl
                        if (impl.load(false) == null) {
                            collector.emit(LocationUpdate.NoFix)
                        }
                        // Null updates are skipped and the rest are converted to domain locations.
                        // distinctUntilChanged suppresses consecutive equal conversions, so a
                        // stationary device does not re-emit the same Fix. collect suspends for as
                        // long as the locations flow runs, so this emit call does not return until
                        // that flow completes or the coroutine is cancelled.
                        HereSDKManager.locations
                            .filterNotNull()
                            .map { location -> impl.locationConverter.toDomain(location) }
                            .distinctUntilChanged()
                            .collect { location ->
                                collector.emit(LocationUpdate.Fix(location))
                            }
                    }
                    else -> throw HttpException(0)
                }
            }
            // Maps each maps-update progress value to the view model's progress representation and
            // emits it.
            9 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (spec as UpdatingProgressViewModel).progress(value as MapsUpdateProgress)
                    )
            }
            // Same shape as the favorites branch, for reports. A failed Result is logged and
            // replaced with an empty list.
            10 -> {
                (listener as FlowCollector<Any?>).emit(
                    (value as Result<*>)
                        .getOrElse { exception ->
                            Room.logE(spec as RouteReportRepositoryImpl, "Cant get reports list $exception")
                            emptyList<Any?>()
                        }
                )
            }
            // Builds the weather list from the incoming list through the repository and emits the
            // result.
            11 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (spec as WeatherRepositoryImpl).getWeatherList(value as List<Nothing>)
                    )
            }
            // Groups chats into up to three sections in a fixed order: job adviser, then feedback,
            // then reports. The grouped rows are wrapped in a MessageChat state.
            12 -> {
                (spec as ChatListViewModel).let { viewModel ->
                    (listener as FlowCollector<Any?>)
                        .emit(
                            (value as List<*>).let { chats ->
                                val jobAdviserChats = chats.filterIsInstance<Chat.JobAdviser>()
                                // filterIsInstance keeps the original order within each kind, so
                                // first() in each group is the earliest chat of that kind in the
                                // incoming list.
                                val techSupportChats = chats.filterIsInstance<Chat.TechSupport>()
                                val userFeedbackChats = chats.filterIsInstance<Chat.UserFeedback>()
                                val reportChats = chats.filterIsInstance<Chat.Report>()
                                // Rows are appended in build order. Each section header is
                                // labelled from one chat of its group, and addTo then appends that
                                // group's rows, given the group, the row list and that chat.
                                ChatListViewModel.State.MessageChat(
                                    mutableListOf<ChatListViewModel.State.MessageChat.Row>()
                                        .apply {
                                            if (jobAdviserChats.isNotEmpty()) {
                                                val jobAdviserChat = jobAdviserChats.first()
                                                add(ChatListViewModel.State.MessageChat.Row.Section(
                                                    viewModel.chatLabelFormat.format(jobAdviserChat))
                                                )

                                                // The same chat that labelled the header is passed
                                                // to addTo.
                                                viewModel.addTo(jobAdviserChats, this, jobAdviserChat)
                                            }

                                            // User feedback and tech support share one section.
                                            // Its header label comes from the first user feedback
                                            // chat when there is one, otherwise from the first
                                            // tech support chat. Tech support rows are still
                                            // appended before user feedback rows. Example: one
                                            // user feedback chat U and tech support chats T1, T2
                                            // give a header labelled from U, then the T rows, then
                                            // the U rows.
                                            val feedbackChats = userFeedbackChats + techSupportChats
                                            if (feedbackChats.isNotEmpty()) {
                                                feedbackChats.first().let { feedbackChat ->
                                                    add(ChatListViewModel.State.MessageChat.Row.Section(
                                                        viewModel.chatLabelFormat.format(feedbackChat))
                                                    )
                                                }

                                                if (techSupportChats.isNotEmpty()) {
                                                    viewModel.addTo(techSupportChats, this, techSupportChats.first())
                                                }

                                                // Each subgroup is checked separately because the
                                                // combined list can be non-empty while one of the
                                                // two is empty. The other subgroup then adds no
                                                // rows.
                                                if (userFeedbackChats.isNotEmpty()) {
                                                    viewModel.addTo(userFeedbackChats, this, userFeedbackChats.first())
                                                }
                                            }

                                            // Report chats form the last section, labelled from
                                            // the first report chat.
                                            if (reportChats.isNotEmpty()) {
                                                val chat = reportChats.first()
                                                add(ChatListViewModel.State.MessageChat.Row.Section(
                                                    viewModel.chatLabelFormat.format(chat))
                                                )

                                                viewModel.addTo(reportChats, this, chat)
                                            }

                                            // When all four groups are empty, a single Empty row
                                            // is added, so the emitted row list is never empty.
                                            if (isEmpty()) {
                                                add(ChatListViewModel.State.MessageChat.Row.Empty)
                                            }
                                        }
                                )
                            }
                        )
                }
            }
            // Maps a guidance alert to view state. Each known alert kind picks a close effect, an
            // optional icon and a message, built with the view model's string format.
            13 -> {
                (spec as GuidanceAlertViewModel).let { viewModel ->
                    val stringFormat = viewModel.stringFormat
                    (listener as FlowCollector<Any?>)
                        .emit(
                            when (val alert = value as GuidanceAlert) {
                                is GuidanceAlert.ApproachingWeighStation -> {
                                    // The weigh station message embeds the full formatted distance
                                    // to the station. Its close effect ignores the weigh station.
                                    viewModel.state(
                                        alert,
                                        GuidanceAlertViewModel.State.CloseEffect.IgnoreWeighStation,
                                        R.drawable.ic_place_weigh_station,
                                        stringFormat.getString(
                                            R.string.guidance_alert_weigh_station,
                                            viewModel.distanceFormat.format(alert.distance).all
                                        )
                                    )
                                }
                                is GuidanceAlert.SignificantTtaChange -> {
                                    // A significant arrival-time change shows the time icon and a
                                    // fixed message, with no special close effect.
                                    viewModel.state(
                                        alert,
                                        GuidanceAlertViewModel.State.CloseEffect.None,
                                        R.drawable.ic_time,
                                        stringFormat.getString(R.string.guidance_alert_eta_changed)
                                    )
                                }
                                is GuidanceAlert.UserReportCreated -> {
                                    // A created user report has no icon, and its close effect
                                    // closes the user report.
                                    viewModel.state(
                                        alert,
                                        GuidanceAlertViewModel.State.CloseEffect.CloseUserReport,
                                        null,
                                        stringFormat.getString(R.string.guidance_alert_user_report_created)
                                    )
                                }
                                else -> {
                                    // Any other alert kind gets no icon, no message and no close
                                    // effect, so new kinds still produce a state instead of
                                    // failing.
                                    viewModel.state(
                                        alert,
                                        GuidanceAlertViewModel.State.CloseEffect.None,
                                        null,
                                        null
                                    )
                                }
                            }
                        )
                }
            }
            // Builds one row per guidance warning, each with an icon, a name, a detail message and
            // a distance text. The output list keeps the input order and length.
            14 -> {
                (spec as RouteWarningViewModel).let { viewModel ->
                    (listener as FlowCollector<Any?>)
                        .emit(
                            RouteWarningViewModel.State(
                                (value as List<GuidanceWarning>).map { guidanceWarning ->
                                    val iconRes = if (guidanceWarning is GuidanceWarning.SafetySpotWarning) {
                                        // Safety spot icons are chosen by type ordinal. Ordinal 0
                                        // uses the red light camera icon, and ordinals 1 and 2
                                        // share the speed camera icon. All other warning kinds
                                        // share the danger icon.
                                        when (guidanceWarning.safetySpot.type.ordinal) {
                                            0 -> R.drawable.ic_red_light_camera
                                            1, 2 -> R.drawable.ic_speed_camera
                                            else -> throw HttpException(0)
                                        }
                                    } else {
                                        R.drawable.ic_danger
                                    }

                                    // The name is a string resource, with format arguments only
                                    // for road type and tunnel category, which pass the enum
                                    // constant's name.
                                    val name = when (guidanceWarning) {
                                        is GuidanceWarning.SchoolZoneWarning ->
                                            Text.Resource(R.string.warning_school_zone, listOf())
                                        is GuidanceWarning.SafetySpotWarning ->
                                            Text.Resource(
                                                when (guidanceWarning.safetySpot.type.ordinal) {
                                                    // Unlike the icon, ordinal 2 gets its own combined
                                                    // red light and speed camera text.
                                                    0 -> R.string.warning_red_light_camera
                                                    1 -> R.string.warning_speed_camera
                                                    2 -> R.string.warning_red_light_speed_camera
                                                    else -> throw HttpException(0)
                                                },
                                                listOf()
                                            )
                                        is GuidanceWarning.EnvironmentalZoneWarning ->
                                            Text.Resource(R.string.warning_environmental_zone, listOf())
                                        is GuidanceWarning.DangerZoneWarning ->
                                            Text.Resource(R.string.warning_danger_zone, listOf())
                                        is GuidanceWarning.TruckRestrictionWarning ->
                                            when (val truckRestriction = guidanceWarning.truckRestriction) {
                                                is TruckRestriction.AxleCount ->
                                                    Text.Resource(R.string.warning_max_axles, listOf())
                                                is TruckRestriction.Dimension ->
                                                    Text.Resource(
                                                        when (truckRestriction.type.ordinal) {
                                                            // Dimension restriction names follow the type
                                                            // ordinal: 0 height, 1 width, 2 length.
                                                            0 -> R.string.warning_max_height
                                                            1 -> R.string.warning_max_width
                                                            2 -> R.string.warning_max_length
                                                            else -> throw HttpException(0)
                                                        },
                                                        listOf()
                                                    )
                                                is TruckRestriction.Hazardous ->
                                                    if (truckRestriction.hazmat.size == 1) {
                                                        // Exactly one hazmat uses that hazmat's own label as
                                                        // the name. Zero or several hazmats use the generic
                                                        // hazmats label, and with several, the message below
                                                        // lists them.
                                                        Text.Resource(HazMatFormat.format(truckRestriction.hazmat.first()), listOf())
                                                    } else {
                                                        Text.Resource(R.string.truck_specification_hazmats, listOf())
                                                    }
                                                is TruckRestriction.TrailerCount ->
                                                    Text.Resource(R.string.warning_max_trailers, listOf())
                                                is TruckRestriction.TruckRoadType ->
                                                    Text.Resource(R.string.warning_road_type, listOf(truckRestriction.type.name))
                                                is TruckRestriction.TunnelCategory ->
                                                    Text.Resource(R.string.warning_tunnel_type, listOf(truckRestriction.category.name))
                                                is TruckRestriction.Weight ->
                                                    Text.Resource(
                                                        when (truckRestriction.type.ordinal) {
                                                            // Weight restriction names follow the type ordinal:
                                                            // 0 total weight, 1 weight per axle, 2 payload
                                                            // capacity.
                                                            0 -> R.string.warning_weight_restriction
                                                            1 -> R.string.warning_weight_axle
                                                            2 -> R.string.warning_payload_capacity
                                                            else -> throw HttpException(0)
                                                        },
                                                        listOf()
                                                    )
                                                else -> throw HttpException(0)
                                            }
                                        is GuidanceWarning.TollStopWarning ->
                                            Text.Resource(R.string.warning_toll, listOf())
                                        is GuidanceWarning.BorderCrossingWarning ->
                                            Text.Resource(R.string.warning_border, listOf())
                                        is GuidanceWarning.RailwayCrossingWarning ->
                                            Text.Resource(R.string.warning_railway, listOf())
                                        else -> throw HttpException(0)
                                    }

                                    // The detail message is non-empty only for truck restriction
                                    // warnings. Every other warning kind gets an empty Text.
                                    val descriptionFormat = viewModel.guidanceWarningDescriptionFormat
                                    val message = if (guidanceWarning is GuidanceWarning.TruckRestrictionWarning) {
                                        // Dimension values are stored in centimeters and divided
                                        // by 100.0 before formatting, so 411 cm is formatted as
                                        // 4.11.
                                        when (val truckRestriction = guidanceWarning.truckRestriction) {
                                            is TruckRestriction.Weight -> {
                                                // Weight text uses the weight state formatter's
                                                // number format, string format and unit system,
                                                // independently of the dimension formatter.
                                                val weightStateFormatter = descriptionFormat.weightStateFormatter
                                                val numberFormat = weightStateFormatter.numberFormat
                                                // kilograms to metric tons
                                                val tons = truckRestriction.kilograms * 0.001
                                                // require throws IllegalArgumentException for zero
                                                // or negative kilograms, so a weight restriction
                                                // without a positive weight stops building the whole
                                                // state.
                                                require(tons > 0.0) { "$tons should be greater than 0" }
                                                val stringFormat = weightStateFormatter.stringFormat
                                                // Unit system ordinal 0 converts to pounds by
                                                // dividing metric tons by 0.00045359237 tons per
                                                // pound: 36,287 kg gives 36.287 t and 79,999.6 lb,
                                                // formatted with 0 as the second argument. Ordinal 1
                                                // divides by 0.001 to get kilograms back: 20,000 kg
                                                // gives 20 t, then 20,000.
                                                val weightState = when (weightStateFormatter.unitSystem.ordinal) {
                                                    0 -> WeightState(
                                                        numberFormat.format(tons / 0.00045359237, 0),
                                                        stringFormat.getString(R.string.unit_weight_pound)
                                                    )
                                                    1 -> WeightState(
                                                        numberFormat.format(tons / 0.001, 0),
                                                        stringFormat.getString(R.string.unit_weight_kilogram)
                                                    )
                                                    else -> throw HttpException(0)
                                                }
                                                // Only the combined all string of the weight state
                                                // becomes the message.
                                                Text.invoke(weightState.all)
                                            }
                                            is TruckRestriction.Dimension ->
                                                Text.invoke(
                                                    descriptionFormat.dimensionStateFormat
                                                        .format(Dimension(truckRestriction.centimeters / 100.0)).all
                                                )
                                            is TruckRestriction.TrailerCount ->
                                                Text.invoke(truckRestriction.minCount.toString())
                                            is TruckRestriction.AxleCount ->
                                                Text.invoke(truckRestriction.minCount.toString())
                                            is TruckRestriction.Hazardous ->
                                                if (truckRestriction.hazmat.size > 1) {
                                                    // Lists at most the first two hazmats, each resolved
                                                    // to its label text and joined with a comma and
                                                    // space. Three hazmats A, B and C give "A, B".
                                                    Text.invoke(
                                                        truckRestriction.hazmat.take(2).joinToString(", ") { hazMat ->
                                                            descriptionFormat.stringFormat.getString(HazMatFormat.format(hazMat))
                                                        }
                                                    )
                                                } else {
                                                    // A single hazmat already appears in the name, and
                                                    // an empty list has nothing to show, so both get an
                                                    // empty message.
                                                    Text.invoke("")
                                                }
                                            else -> Text.invoke("")
                                        }
                                    } else {
                                        // Warnings that are not truck restrictions carry no detail
                                        // message.
                                        Text.invoke("")
                                    }

                                    // Distance text stays empty unless the warning is Ahead with a
                                    // positive remaining distance in meters. A zero remaining
                                    // distance, or any other distance type, leaves the field blank
                                    // rather than showing "in 0".
                                    var distanceText = ""
                                    val distanceType = guidanceWarning.distanceType
                                    if (distanceType is DistanceType.Ahead) {
                                        val remainDistance = distanceType.remainDistance
                                        if (remainDistance.meters > 0) {
                                            // The formatted distance's all string is inserted into
                                            // the in-distance template.
                                            distanceText = viewModel.stringFormat.getString(
                                                R.string.in_distance,
                                                viewModel.distanceFormat.format(remainDistance).all
                                            )
                                        }
                                    }

                                    // Every row gets a Text for the distance, even when it wraps
                                    // an empty string, so the field is never null.
                                    RouteWarningViewModel.State.Row(
                                        iconRes,
                                        name,
                                        message,
                                        Text.invoke(distanceText)
                                    )
                                }
                            )
                        )
                }
            }
            // Ignores the incoming value and emits a fresh load() result each time upstream emits.
            15 -> {
                (listener as FlowCollector<Any?>)
                    .emit((spec as DashboardUseCase.Observe).load())
            }
            // Builds an UpcomingManeuver from the first maneuver progress entry, with the second
            // entry as the optional following maneuver.
            16 -> {
                (spec as UpcomingManeuverRepositoryImpl).run {
                    val collector = listener as FlowCollector<Any?>
                    // A null progress, a null maneuver list, an empty list or a first entry
                    // without a maneuver item emits nothing. A missing second entry only leaves
                    // the following maneuver null.
                    val maneuverProgress = (value as RouteProgress?)?.maneuverProgress
                    maneuverProgress
                        ?.getOrNull(0)
                        ?.getManeuverItem()
                        ?.let { maneuverItem ->
                            UpcomingManeuver(
                                maneuverItem,
                                maneuverProgress
                                    ?.getOrNull(1)
                                    ?.getManeuverItem()
                            )
                        }
                        ?.let { upcomingManeuver ->
                            collector.emit(upcomingManeuver)
                        }
                }
            }
            // Formats the direction hint from the upcoming maneuver's value and emits the
            // formatter's result.
            17 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (spec as ManeuverDirectionHintViewModel).let { viewModel ->
                            viewModel.maneuverDirectionFormat
                                .format((value as UpcomingManeuver).maneuver.value)
                        }
                    )
            }
            // Converts the list to map markers using the guidance fragment's context.
            // requireContext throws IllegalStateException if the fragment is not attached when a
            // value arrives.
            18 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (value as List<Nothing>).toMarkers(
                            (spec as GuidanceFragment).requireContext()
                        )
                    )
            }
            // Passes values through only while the heads-up view model's pipEnabled flag is true,
            // checked at the moment of each emission.
            19 -> {
                val collector = listener as FlowCollector<Any?>
                if ((spec as HeadsUpViewModel).pipEnabled) {
                    collector.emit(value)
                }
            }
            // Reverse-geocodes each coordinate to a street.
            20 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (spec as StreetUseCase.Observe).run {
                            // A null geocode result or a null street name emits null instead of
                            // skipping, so downstream can clear a previously shown street.
                            requestReverseGeocode(value as Coordinate)?.street?.let { streetName ->
                                Street(streetName)
                            }
                        }
                    )
            }
            // Same marker conversion as the guidance branch, using the heads-up fragment's
            // context.
            21 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (value as List<Nothing>).toMarkers(
                            (spec as HeadsUpFragment).requireContext()
                        )
                    )
            }
            // Copies HUD settings into the view model's state and then signals downstream with
            // Unit.
            22 -> {
                val collector = listener as FlowCollector<Unit>
                val settings = value as HudSettings
                (spec as HudSettingsViewModel).states.update {
                    // The last field is the number of selected fuel brands as text: three brands
                    // give "3".
                    HudSettingsViewModel.State(
                        settings.showKwik,
                        settings.showPetro,
                        settings.showLoves,
                        settings.showPilot,
                        settings.showHud,
                        settings.showOnMap,
                        settings.showFuelStations,
                        settings.showTruckStops,
                        settings.showWeighStation,
                        settings.showSteepElevation,
                        settings.showWeatherAlerts,
                        settings.farFromRoute,
                        settings.fuelBrands.size.toString()
                    )
                }
                // The emit comes after update, so downstream reacting to Unit already sees the new
                // state.
                collector.emit(Unit)
            }
            // Builds the About screen state from a pair of DevTools values.
            23 -> {
                (spec as AboutViewModel).let { viewModel ->
                    (listener as FlowCollector<AboutViewModel.State>)
                        .emit(
                            (value as Pair<DevTools, DevTools>).run {
                                // The third flag is true only when the first value is Disabled and
                                // the second Enabled. The fourth flag is true whenever the second
                                // is Enabled, and the last flag is always true.
                                AboutViewModel.State(
                                    "2.14.0 (700)",
                                    _FileSystems.invoke(viewModel.copyrightYear) as String,
                                    first is DevTools.Disabled && second is DevTools.Enabled,
                                    second is DevTools.Enabled,
                                    true
                                )
                            }
                        )
                }
            }
            // Converts map content into rows. Only truck restriction and traffic info kinds are
            // handled.
            24 -> {
                (spec as MapContentViewModel).let { viewModel ->
                    (listener as FlowCollector<MapContentViewModel.State>)
                        .emit(
                            MapContentViewModel.State(
                                (value as List<MapContent>).map { mapContent ->
                                    when (mapContent) {
                                        is MapContent.TruckRestrictionModel -> {
                                            // A restriction row takes its icon's image, which is
                                            // null when the content has no icon, together with the
                                            // restriction text.
                                            MapContentViewModel.State.Row.Restriction(
                                                mapContent.icon?.image,
                                                mapContent.restriction.text
                                            )
                                        }
                                        is MapContent.TrafficInfoModel -> {
                                            val type = mapContent.type
                                            // Traffic icons follow the type ordinal. Ordinals 2,
                                            // 10 and 11 share the roadworks icon, while the titles
                                            // below tell them apart.
                                            val iconRes = when (type.ordinal) {
                                                0 -> R.drawable.ic_traffic_accident_24px
                                                1 -> R.drawable.ic_traffic_congestion_24px
                                                2, 10, 11 -> R.drawable.ic_traffic_roadworks_24px
                                                3 -> R.drawable.ic_traffic_disabled_vehicle_24px
                                                4 -> R.drawable.ic_traffic_mass_transit_24px
                                                5 -> R.drawable.ic_traffic_planned_event_24px
                                                6 -> R.drawable.ic_traffic_road_hazard_24px
                                                7 -> R.drawable.ic_traffic_weather_24px
                                                8 -> R.drawable.ic_traffic_road_closure_24px
                                                9 -> R.drawable.ic_traffic_lane_restriction_24px
                                                else -> throw HttpException(0)
                                            }
                                            // Titles map ordinals 0 to 11 one to one, so 10 and 11
                                            // get the other and unknown labels despite the shared
                                            // icon.
                                            val titleRes = when (type.ordinal) {
                                                0 -> R.string.truck_incident_type_accident
                                                1 -> R.string.truck_incident_type_congestion
                                                2 -> R.string.truck_incident_type_construction
                                                3 -> R.string.truck_incident_type_disabled_vehicle
                                                4 -> R.string.truck_incident_type_mass_transit
                                                5 -> R.string.truck_incident_type_planned_event
                                                6 -> R.string.truck_incident_type_road_hazard
                                                7 -> R.string.truck_incident_type_weather
                                                8 -> R.string.truck_incident_type_road_closure
                                                9 -> R.string.truck_incident_type_lane_restriction
                                                10 -> R.string.truck_incident_type_other
                                                11 -> R.string.truck_incident_type_unknown
                                                else -> throw HttpException(0)
                                            }
                                            val description = Text.invoke(mapContent.description)
                                            // Impact ordinals 0 to 4 map to unknown, low, minor,
                                            // major and critical in that order.
                                            val impactRes = when (mapContent.impact.ordinal) {
                                                0 -> R.string.truck_incident_impact_unknown
                                                1 -> R.string.truck_incident_impact_low
                                                2 -> R.string.truck_incident_impact_minor
                                                3 -> R.string.truck_incident_impact_major
                                                4 -> R.string.truck_incident_impact_critical
                                                else -> throw HttpException(0)
                                            }
                                            // The row keeps the content's originalId, so a
                                            // selected row can be traced back to its source item.
                                            MapContentViewModel.State.Row.TrafficInfo(
                                                mapContent.originalId,
                                                iconRes,
                                                Text.Resource(titleRes, listOf()),
                                                description,
                                                Text.Resource(impactRes, listOf())
                                            )
                                        }
                                        else -> throw HttpException(0)
                                    }
                                }
                            )
                        )
                }
            }
            // Unwraps the parking status Result. Unlike the list branches, a failure is logged and
            // becomes null rather than an empty value.
            25 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        (value as Result<*>)
                            .getOrElse { exception ->
                                Room.logE(spec as FirebaseParkingAvailabilityRepositoryImpl, "Cant get parking status by user $exception")
                                null
                            }
                    )
            }
            // Formats the coordinate for the street view state, one emission per coordinate.
            26 -> {
                (listener as FlowCollector<Any?>)
                    .emit(
                        PlaceStreetViewViewModel.State(
                            (spec as PlaceStreetViewViewModel).coordinateStateFormat
                                .format(value as Coordinate)
                        )
                    )
            }
            // Builds review items from a review list, optionally capped by the load mode.
            27 -> {
                (spec as PoiReviewsListViewModel).let { viewModel ->
                    (listener as FlowCollector<PoiReviewsListViewModel.State>)
                        .emit(
                            PoiReviewsListViewModel.State(
                                (value as List<PoiReview>).run {
                                    // The SHORT_LIST mode keeps only the first three reviews, and
                                    // any other mode keeps all of them. The cap is applied before
                                    // mapping, so fewer items are formatted.
                                    if ((_FileSystems.invoke(viewModel.loadListMode) as PoiReviewsMode) == PoiReviewsMode.SHORT_LIST) {
                                        take(3)
                                    } else {
                                        this
                                    }
                                }.map { poiReview ->
                                    poiReview.run {
                                        // A rating of 0 shows the default rating stars instead of
                                        // formatting zero. A null createdAt becomes an empty date
                                        // string.
                                        PoiReviewsListViewModel.State.ReviewItem(
                                            if (rating == 0) {
                                                RatingState.toReviewStars(RatingState.DEFAULT_RATING)
                                            } else {
                                                RatingState.toReviewStars(
                                                    viewModel.ratingFormat.format(Rating(rating))
                                                )
                                            },
                                            createdAt?.let { dateTime ->
                                                viewModel.dateTimeFormat.formatDateLong(dateTime)
                                            } ?: "",
                                            text
                                        )
                                    }
                                }
                            )
                        )
                }
            }
            // Derives which profile parts are still missing and records whether the profile is
            // complete.
            28 -> {
                (spec as ProfileFinishViewModel).let { viewModel ->
                    (listener as FlowCollector<ProfileFinishViewModel.State>)
                        .emit(
                            (value as Profile).run {
                                val experienceLevel = experience.experience
                                // Sets profileFullyFilled on the view model as a side effect
                                // before emitting. It is true only when all four checks pass,
                                // which is exactly when every flag in the emitted State is false.
                                viewModel.profileFullyFilled = driverType.type != DriverTypes.EMPTY
                                        && experienceLevel != Experience.EMPTY
                                        && !viewModel.isNotFilled(endorsement)
                                        && !viewModel.isNotFilled(equipment)
                                // Each flag is true when that part is missing: driver type,
                                // experience, endorsement or equipment.
                                ProfileFinishViewModel.State(
                                    driverType.type == DriverTypes.EMPTY,
                                    experienceLevel == Experience.EMPTY,
                                    viewModel.isNotFilled(endorsement),
                                    viewModel.isNotFilled(equipment)
                                )
                            }
                        )
                }
            }
            else -> {
                (listener as FlowCollector<ReportTypeViewModel.State>)
                    .emit(
                        (spec as ReportTypeViewModel).let { viewModel ->
                            ReportTypeViewModel.State(
                                (value as List<RoutingQualityIssue>).map { routingQualityIssue ->
                                    ReportTypeViewModel.State.RoutingQualityIssueState(
                                        viewModel.reportItemTextFormat.format(routingQualityIssue),
                                        viewModel.reportTypeTextFormat.format(routingQualityIssue.type),
                                        routingQualityIssue
                                    )
                                }
                            )
                        }
                    )
            }
        }
    }

}
