/*
 * Converts values collected from many different upstream flows before handing them to one
 * downstream FlowCollector, choosing the conversion by the integer classId fixed at construction.
 * The owner object supplies what each conversion needs, such as formatters, use cases, a
 * fragment's context or a view reference. Owner and value are cast to the types a route expects on
 * every emit, so a wrong pairing of owner, classId and upstream flow throws ClassCastException
 * inside the collecting coroutine. Routes 21 to 24 delegate to private helpers, and any id outside
 * 0 to 24 passes values through unchanged while the owning fragment has a view. Each emit forwards
 * at most one value.
 */
package trucker.library.depot.data

import android.app.Activity
import android.speech.RecognizerIntent

import androidx.core.viewtree.ViewTree
import androidx.lifecycle.BlockRunner

import com.here.sdk.core.Location
import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.FlowCollector

import org.threeten.bp.ZonedDateTime

import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.devtools.model.DevTools
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapContent
import trucker.common.maps.model.Speed
import trucker.common.place.model.Poi.Overview
import trucker.common.place.model.Poi.PriceTag
import trucker.common.place.presentation.RatingState
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.common.profile.model.Profile
import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityIssue
import trucker.common.report.model.RoutingQualityReport
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.heads.up.street.data.CoordinateRepositoryImpl
import trucker.feature.heads.up.street.domain.StreetUseCase
import trucker.feature.heads.up.street.model.Street
import trucker.feature.heads.up.system.HeadsUpFragment
import trucker.feature.legal.presentation.AboutViewModel
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.feature.place.refinement.presentation.PlaceStreetViewViewModel
import trucker.feature.poi.reviews.data.PoiReviewRepositoryImpl
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.poi.reviews.model.PoiReviewsMode
import trucker.feature.poi.reviews.presentation.PoiReviewsListViewModel
import trucker.feature.poi.system.toMarkers
import trucker.feature.profile.presentation.ProfileFinishViewModel
import trucker.feature.report.management.presentation.ReportTypeViewModel
import trucker.feature.report.management.presentation.ReportTypeViewModel.State.RoutingQualityIssueState
import trucker.feature.report.management.presentation.ReportsListViewModel
import trucker.feature.report.management.presentation.ReportsListViewModel.State.Report
import trucker.feature.report.management.presentation.ReportsListViewModel.State.Report.ReportsListState
import trucker.feature.report.presentation.RoutingNewReportViewModel
import trucker.feature.report.presentation.RoutingNewReportViewModel.State.RoutingReportTypeState
import trucker.feature.route.plan.data.FirebaseRouteRepositoryImpl
import trucker.feature.route.selection.presentation.RouteMapViewModel
import trucker.feature.speed.data.SpeedConverter
import trucker.feature.speed.model.CurrentSpeed
import trucker.feature.speed.model.CurrentSpeedWarning
import trucker.feature.speed.model.SpeedSign
import trucker.feature.speed.presentation.SpeedViewModel
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.data.SelectedPresetFirebaseRepositoryImpl
import trucker.feature.truckspec.data.TruckPresetFirebaseRepositoryImpl
import trucker.feature.use.location.domain.UseLocationUseCase.ObservePermissionNotGranted
import trucker.feature.voice.domain.PlaySampleWhileNavigatingUseCase
import trucker.feature.voice.input.device.VoiceInputControllerImpl
import trucker.feature.weigh.stations.model.WeighStationModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel.PoiIdState
import trucker.library.activity.device.ActivityEvent.ActivityResult
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.BaseFragment
import trucker.library.text.model.Text

/**
 * The wrapped collector, the context object and the route id are all read-only, so one instance
 * applies the same conversion to every value it receives.
 */
class StorageDepotObserveCollector
    (private val unsafeFlow:FlowCollector<Any?> ,
    private val owner: Any,
    private val classId: Int) :
        FlowCollector<Any?> {


        // Shortcut for the weigh-station route: the PoiIdState becomes the owner and classId is
        // fixed at 23, which sends every emit to emitWeighStations.
        constructor(collector: FlowCollector<Any?>, model: WeighStationStatusViewModel, state: PoiIdState) : this(collector, state, 23)


        // A null Boolean is replaced by the owner's loadDefault() result, so downstream always
        // receives a flag; a non-null value that is not a Boolean throws ClassCastException.
        private suspend fun emitPlaySample(value: Any?) {
                val sample = value as Boolean? ?: (owner as PlaySampleWhileNavigatingUseCase.Observe).loadDefault()
                unsafeFlow.emit(sample)
        }

        // Reduces an activity result to one recognised phrase: the first entry of the
        // EXTRA_RESULTS list, or an empty string when the result failed, belongs to another
        // request, carries no data or holds an empty list.
        private suspend fun emitVoiceInput(value: Any?) {
                val result = value as ActivityResult
                with(owner as VoiceInputControllerImpl) {
                        // Both conditions must hold; a successful result for any other request
                        // code is treated the same as no speech.
                        val params = if (result.resultCode == Activity.RESULT_OK && result.requestCode == 51) {
                                result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?: emptyList()
                        } else {
                                emptyList()
                        }
                        val spokenText = params.firstOrNull() ?: ""
                        unsafeFlow.emit(spokenText)
                }
        }

        // Builds the whole status screen state from the station list, taking the id and
        // showChangeStatus from the owner, which must be a PoiIdState here.
        private suspend fun emitWeighStations(value: Any?) {
                val stations = value as List<WeighStationModel>
                val rows = stations.map {
                        val value = it.status.name
                        // Whole hours since the status timestamp, truncated by integer division: a
                        // timestamp 7200 seconds old gives 2, one 5399 seconds old gives 1, and a
                        // future timestamp gives zero or a negative number.
                        val defaultIcon = (ZonedDateTime.now().toEpochSecond() - it.timestamp.toEpochSecond()) / 3600
                        // Only OPEN gets the green background; every other status, whatever it is,
                        // gets the red one.
                        val icon = if (it.status == WeighStationStatus.OPEN) R.drawable.green_rounded_bg else R.drawable.red_rounded_bg
                        WeighStationStatusViewModel.State.Row(value, defaultIcon, icon)
                }
                // The second state argument is always true on this route, whatever the list holds,
                // including an empty list.
                val state = WeighStationStatusViewModel.State((owner as PoiIdState).id.value, true, (owner as PoiIdState).showChangeStatus, rows)
                unsafeFlow.emit(state)        }

        // States are forwarded only while the dialog's mView is non-null; values arriving before
        // the view exists or after it is cleared are dropped, not queued.
        private suspend fun emitDialogStates(value: Any?) {
                val state = value as ViewModelState
                if ((owner as BaseDialogFragment).mView != null) {
                        unsafeFlow.emit(value)
                }
        }



        // Each branch suspends on the downstream emit, so the upstream flow does not continue
        // until the converted value has been handed on.
        override suspend fun emit(value: Any?) {
                when (classId) {
                        0 -> {
                                unsafeFlow.emit((owner as BlockRunner).extractData(value as Value))
                        }
                        // The SDK Location's coordinates are mapped to the domain Coordinate
                        // through the owner's coordinateConverter.
                        1 ->{
                                //Coordinate repository
                                unsafeFlow.emit((owner as CoordinateRepositoryImpl).coordinateConverter.toDomain((value as Location).coordinates))
                        }
                        2->{
                                val address = (owner as StreetUseCase.Observe).requestReverseGeocode(value as Coordinate)
                                // Reverse geocoding runs inside emit, so the upstream waits for
                                // it; a null address or a null street name emits null rather than
                                // skipping the value.
                                val street = address?.street?.let { Street(it) }
                             unsafeFlow.emit(street)
                            }
                        3->{
                                // requireContext() throws if the HeadsUpFragment is not attached
                                // when a list arrives, so this route only works while the fragment
                                // is attached.
                                val markers =
                                toMarkers(
                                        value as List<Nothing>,
                                        (owner as HeadsUpFragment).requireContext(),
                                        false)
                                unsafeFlow.emit(markers)
                        }
                        4->{
                                //About/Presentation
                                with((owner as AboutViewModel)){
                                        // The pair is destructured in order as (developerModeLock,
                                        // devTools); the third state flag is true only for lock
                                        // Disabled together with dev tools Enabled, while the
                                        // fifth depends on devTools alone.
                                        val (developerModeLock, devTools) = value as Pair<DevTools, DevTools>
                                        unsafeFlow.emit(
                                                AboutViewModel.State(
                                                        "2.33.4 (914)",
                                                        copyrightYear(),
                                                        developerModeLock is DevTools.Disabled && devTools is DevTools.Enabled,
                                                        showRestartApp(),
                                                        devTools is DevTools.Enabled,
                                                        true))
                                }
                        }
                        5->{
                                //Map Content Vm
                                unsafeFlow.emit(MapContentViewModel.State((value as List<MapContent>).map {
                                        // Items are mapped one to one and in order: traffic info
                                        // becomes a TrafficInfo row and a truck restriction
                                        // becomes a Restriction row built from its optional icon
                                        // image and restriction text.
                                        when(it){
                                                is MapContent.TrafficInfoModel -> {
                                                        // Icon, type text and impact text are chosen by enum position
                                                        val iconRes = when (it.type.ordinal) {
                                                                0 -> R.drawable.ic_traffic_accident_24px
                                                                1 -> R.drawable.ic_traffic_congestion_24px
                                                                // Ordinals 2, 10 and 11 share the roadworks icon
                                                                // even though the type texts below tell them apart
                                                                // as construction, other and unknown; an ordinal of
                                                                // 12 or more throws NoWhenBranchMatchedException.
                                                                2, 10, 11 -> R.drawable.ic_traffic_roadworks_24px
                                                                3 -> R.drawable.ic_traffic_disabled_vehicle_24px
                                                                4 -> R.drawable.ic_traffic_mass_transit_24px
                                                                5 -> R.drawable.ic_traffic_planned_event_24px
                                                                6 -> R.drawable.ic_traffic_road_hazard_24px
                                                                7 -> R.drawable.ic_traffic_weather_24px
                                                                8 -> R.drawable.ic_traffic_road_closure_24px
                                                                9 -> R.drawable.ic_traffic_lane_restriction_24px
                                                                else -> throw NoWhenBranchMatchedException()
                                                        }
                                                        val typeText = when (it.type.ordinal) {
                                                                0 -> Text.Resource(R.string.truck_incident_type_accident, emptyList())
                                                                1 -> Text.Resource(R.string.truck_incident_type_congestion, emptyList())
                                                                2 -> Text.Resource(R.string.truck_incident_type_construction, emptyList())
                                                                3 -> Text.Resource(R.string.truck_incident_type_disabled_vehicle, emptyList())
                                                                4 -> Text.Resource(R.string.truck_incident_type_mass_transit, emptyList())
                                                                5 -> Text.Resource(R.string.truck_incident_type_planned_event, emptyList())
                                                                6 -> Text.Resource(R.string.truck_incident_type_road_hazard, emptyList())
                                                                7 -> Text.Resource(R.string.truck_incident_type_weather, emptyList())
                                                                8 -> Text.Resource(R.string.truck_incident_type_road_closure, emptyList())
                                                                9 -> Text.Resource(R.string.truck_incident_type_lane_restriction, emptyList())
                                                                10 -> Text.Resource(R.string.truck_incident_type_other, emptyList())
                                                                11 -> Text.Resource(R.string.truck_incident_type_unknown, emptyList())
                                                                else -> throw NoWhenBranchMatchedException()
                                                        }
                                                        val description = Text(it.description)
                                                        // Impact ordinals 0 to 4 map in order to unknown,
                                                        // low, minor, major and critical; any higher ordinal
                                                        // throws NoWhenBranchMatchedException.
                                                        val impactText = when (it.impact.ordinal) {
                                                                0 -> Text.Resource(R.string.truck_incident_impact_unknown, emptyList())
                                                                1 -> Text.Resource(R.string.truck_incident_impact_low, emptyList())
                                                                2 -> Text.Resource(R.string.truck_incident_impact_minor, emptyList())
                                                                3 -> Text.Resource(R.string.truck_incident_impact_major, emptyList())
                                                                4 -> Text.Resource(R.string.truck_incident_impact_critical, emptyList())
                                                                else -> throw NoWhenBranchMatchedException()
                                                        }
                                                        MapContentViewModel.State.Row.TrafficInfo(
                                                                it.originalId,
                                                                iconRes,
                                                                typeText,
                                                                description,
                                                                impactText)
                                                }
                                                is MapContent.TruckRestrictionModel -> MapContentViewModel.State.Row.Restriction(
                                                                it.icon?.image,
                                                                it.restriction.text)
                                                }
                                }))
                        }
                        6->{
                                // The coordinate is turned into display text by the owner's
                                // coordinateStateFormat and wrapped as the only field of the
                                // state.
                                unsafeFlow.emit( PlaceStreetViewViewModel.State(state = (owner as PlaceStreetViewViewModel).coordinateStateFormat.format(value as Coordinate)))
                        }
                        7->{
                                //Get User Review
                                val result = value as Result<PoiReview?>
                                // A failed result is logged with its exception and becomes null,
                                // so downstream sees the same value as for no review and the flow
                                // itself does not fail.
                                unsafeFlow.emit(result.getOrElse { ViewTree.logE(owner as PoiReviewRepositoryImpl, "Can't get current user review $it"); null })
                        }
                        // In SHORT_LIST mode only the first three reviews are mapped, so a list of
                        // 10 yields 3 items and a list of 2 yields 2; any other mode maps the
                        // whole list.
                        8->{
                                //load review List
                                unsafeFlow.emit(
                                        PoiReviewsListViewModel.State(
                                                (if ((owner as PoiReviewsListViewModel).loadListMode() == PoiReviewsMode.SHORT_LIST) {
                                                        (value as List<PoiReview>).take(3)
                                                } else {
                                                        value as List<PoiReview>
                                                }).map { review ->
                                                        val rating = review.rating
                                                        // A rating of 0 shows DEFAULT_RATING stars instead
                                                        // of formatting the zero; any other value goes
                                                        // through ratingFormat before being converted to
                                                        // stars.
                                                        val ratinIcons = if (rating == 0) {
                                                                RatingState.toReviewStars(RatingState.DEFAULT_RATING)
                                                        }
                                                        else{
                                                                RatingState.toReviewStars(
                                                                                (owner as PoiReviewsListViewModel).ratingFormat.format(trucker.common.place.model.Rating(rating)))
                                                        }
                                                        // A review without createdAt gets an empty date
                                                        // string rather than being dropped.
                                                        PoiReviewsListViewModel.State.ReviewItem(
                                                                reviewStars = ratinIcons,
                                                                date = review.createdAt?.format(DateTimeFormat.DATE_FORMAT_LONG) ?: "",
                                                                text = review.text)
                                                }
                                        ))
                        }
                        9 -> {
                                //Observe Profile
                                val profile = value as Profile
                                val driverType = profile.driverType
                                val equipment = profile.equipment
                                val endorsement = profile.endorsement
                                val experience = profile.experience
                                with(owner as ProfileFinishViewModel) {
                                        // profileFullyFilled is written on the owner before the
                                        // state is emitted and is true only when all four parts
                                        // are filled; the emitted flags are the per-part
                                        // opposites, so an EMPTY experience alone gives (false,
                                        // true, false, false) and profileFullyFilled false.
                                        profileFullyFilled =
                                                driverType.type != DriverTypes.EMPTY &&
                                                experience.experience != Experience.EMPTY &&
                                                endorsement.isNotFilled().not() &&
                                                equipment.isNotFilled().not()
                                        unsafeFlow. emit(ProfileFinishViewModel.State(
                                                driverType.type == DriverTypes.EMPTY,
                                                experience.experience == Experience.EMPTY,
                                                endorsement.isNotFilled(),
                                                equipment.isNotFilled()))
                                }
                        }
                        10 ->{
                                // Each issue gets its own item text plus a group text formatted
                                // from its type, and keeps the issue itself in the row.
                                unsafeFlow.emit(ReportTypeViewModel.State((value as List<RoutingQualityIssue>).map {
                                        RoutingQualityIssueState(
                                                text = (owner as ReportTypeViewModel).reportItemTextFormat.format(it),
                                                groupText = (owner as ReportTypeViewModel).reportTypeTextFormat.format(it.type),
                                                item = it)
                                }))
                        }
                        // Each report becomes a row of place name and creation time formatted with
                        // DATE_TIME_FORMAT, with the report object attached, in list order.
                        11 ->{
                                //Observe Report
                                unsafeFlow.emit(Report((value as List<RoutingQualityReport>).map { report ->
                                        ReportsListState(
                                                report.placeName,
                                                report.created.format(DateTimeFormat.DATE_TIME_FORMAT),
                                                report)
                                }))
                        }
                        12->{
                                //Load report type
                                unsafeFlow.emit(RoutingNewReportViewModel.State(
                                        (value as List<RoutingQualityIssue.Type>).map { reportType ->
                                                RoutingReportTypeState(
                                                        text = (owner as RoutingNewReportViewModel).reportTypeTextFormat.format(reportType) ,
                                                        imageId = when (reportType) {
                                                                // Types are compared with the NewReportTypes
                                                                // constants; any type matching none of the three
                                                                // gets ic_info.
                                                                NewReportTypes.INCIDENT_ON_ROAD -> R.drawable.ic_incident
                                                                NewReportTypes.MAP_OR_ROUTING_ISSUE -> R.drawable.ic_entry
                                                                NewReportTypes.ADD_NEW_PLACE -> R.drawable.ic_place_48
                                                                else -> R.drawable.ic_info
                                                        } ,
                                                        type = reportType)
                                        }))

                        }
                        // A failed saved-routes result is logged and replaced by an empty set, so
                        // collectors see no routes instead of an exception.
                        13->{
                                //Routes Saved
                                unsafeFlow.emit((value as Result<Any?>)
                                        .getOrElse { ViewTree.logE(owner as FirebaseRouteRepositoryImpl, "Cant get saved routes $it"); emptySet<Any?>() })

                        }
                        14->{
                                // Each POI is formatted with the CHEAPEST price tag; the diesel
                                // price is prefixed with a dollar sign, so 3.99 becomes "$3.99",
                                // and a null diesel price gives an empty string.
                                unsafeFlow .emit((value as List<Overview>).map { poi ->
                                        (owner as RouteMapViewModel).poiFormat.format(
                                                poi,
                                                priceTag = PriceTag.CHEAPEST,
                                                usePrice = poi.diesel?.let { "$" + it }  ?: ""  )
                                })
                        }
                        15 ->{
                                // The incoming Speed is converted to the domain type by the owner,
                                // which must be the SpeedConverter.
                                unsafeFlow.emit((owner as SpeedConverter).toDomain(value  as Speed))
                        }
                        16->{
                                //Observe speed
                                val speedVmState = (owner as SpeedViewModel)
                                val currentSpeed = value as CurrentSpeed
                                val checkAgainst = speedVmState .checkThresholdAgainst(currentSpeed)
                                // Identity comparison against OVER_LIMIT; any other warning result
                                // counts as not over speed.
                                val isOverSpeed = checkAgainst === CurrentSpeedWarning.OVER_LIMIT
                                val isSpeedAvailable = currentSpeed.measured  != null
                                // Always shows the sign whenever a measurement exists, Exceeding
                                // only when the check returned OVER_LIMIT, and Disabled never, so
                                // a missing measurement under Always hides it.
                                val shouldBeShown = when (speedVmState .loadSpeedSign()) {
                                        SpeedSign.Enabled.Always -> isSpeedAvailable
                                        SpeedSign.Enabled.Exceeding -> isOverSpeed
                                        SpeedSign.Disabled -> false
                                }
                                // Measured speed and limit are formatted independently, and each
                                // stays null when absent, so a known limit can still be shown
                                // without a measurement.
                                unsafeFlow.emit(
                                        SpeedViewModel.State(
                                                currentSpeed .measured ?.let { currentSpeedMeasured -> speedVmState .speedFormat
                                                        .format(currentSpeedMeasured)
                                                        .number
                                                },
                                                isSpeedAvailable,
                                                isOverSpeed,
                                                currentSpeed .limit?.let { currentSpeedLimit -> speedVmState .speedFormat
                                                        .format(currentSpeedLimit)
                                                        .number
                                                },
                                                shouldBeShown))
                        }
                        // A failed hazard materials result is logged and replaced by an empty set,
                        // keeping the flow alive.
                        17 ->{
                                //Observe hazard materials list
                                unsafeFlow.emit((value as Result<Any?>)
                                        .getOrElse { ViewTree.logE(owner as HazMatFirebaseRepositoryImpl, "Cant observe hazard materials list $it"); emptySet<Any?>() })

                        }
                        // A failed selected-preset result is logged and becomes null, the same
                        // value downstream receives when no preset is selected.
                        18 ->{
                        //Get selected preset
                        unsafeFlow.emit((value as Result<Any?>)
                                .getOrElse { ViewTree.logE(owner as SelectedPresetFirebaseRepositoryImpl, "Cant get selected type $it"); null })

                        }
                        // A failed truck spec result is logged and replaced by an empty list
                        // rather than an empty set.
                        19->{
                                //Observe Truck Spec List
                                unsafeFlow.emit((value as Result<Any?>)
                                        .getOrElse { ViewTree.logE(owner as TruckPresetFirebaseRepositoryImpl, "Cant observe truck spec list $it"); emptyList<Any?>() })
                        }
                        // The incoming value only triggers a fresh read; what is emitted is the
                        // owner's current notGrantedPermissions() result.
                        20 ->{
                                //Observe permission not Granted
                                unsafeFlow.emit((owner as ObservePermissionNotGranted).notGrantedPermissions())
                        }
                        // Routes 21 to 24 keep their conversion in the private helpers above, each
                        // of which casts the owner itself.
                        21 ->{
                                emitPlaySample(value)
                        }
                        22 ->{
                                emitVoiceInput(value)
                        }
                        23 ->{
                                emitWeighStations(value)
                        }
                        24  ->{
                                emitDialogStates(value)
                        }
                        else -> {
                                //Default behavior is to drop values while the fragment has no view
                                if ((owner as BaseFragment).mView == null) {
                                        return
                                }
                                // Unmatched ids require the owner to be a BaseFragment, and values
                                // that get past the view check are forwarded unchanged.
                                unsafeFlow.emit(value)

                        }
                }
        }




}
