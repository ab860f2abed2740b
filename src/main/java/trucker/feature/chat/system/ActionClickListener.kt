/*
 * Turns one View click into one of many screen actions, chosen by the integer kind given at
 * construction. Each branch casts target and payload to the adapter, fragment or scope and item
 * type it expects, then either calls a view-model operation, often inside that view model's
 * coroutine scope, or writes a value into a repository's state before triggering a follow-up
 * action. The listener keeps no state beyond its three constructor values, so one instance per row
 * or button carries everything the click needs. A kind, target and payload that do not match a
 * branch's types throw ClassCastException only when the click happens, and any kind outside 0 to
 * 28 falls through to the route-settings branch.
 */
package trucker.feature.chat.system

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.model.ZoomLevel
import trucker.common.place.model.Query
import trucker.common.place.model.asString
import trucker.common.report.model.NewReportTypes
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.feature.chat.list.presentation.ChatListViewModel
import trucker.feature.chat.list.system.ChatListAdapter
import trucker.feature.chat.presentation.ChatViewModel
import trucker.feature.debug.presentation.LocalConfigViewModel
import trucker.feature.debug.system.LocalConfigListAdapter
import trucker.feature.debug.system.RemoteConfigListAdapter
import trucker.feature.discover.filter.presentation.PoiFilterViewModel
import trucker.feature.discover.filter.system.DiscoverFilterListAdapter
import trucker.feature.display.presentation.DisplaySettingsViewModel
import trucker.feature.display.system.DisplaySettingsFragment
import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl
import trucker.feature.favorite.list.presentation.FavoriteListViewModel
import trucker.feature.favorite.list.system.FavoriteListAdapter
import trucker.feature.guidance.alert.presentation.GuidanceAlertViewModel
import trucker.feature.guidance.alert.system.GuidanceAlertFragment
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel
import trucker.feature.guidance.search.system.GuidanceSearchListAdapter
import trucker.feature.guidance.system.AlternativeRouteFragment
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.feature.itinerary.system.ItineraryListAdapter
import trucker.feature.job.list.presentation.JobListViewModel
import trucker.feature.job.list.system.JobListAdapter
import trucker.feature.offline.presentation.OfflineSettingsViewModel
import trucker.feature.offline.system.OfflineSettingsAdapter
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.system.ParkingAvailabilityFragment
import trucker.feature.parking.availability.system.ParkingStatusUpdateFragment
import trucker.feature.place.refinement.data.StreetViewCoordinateRepositoryImpl
import trucker.feature.report.management.data.CurrentReportRepositoryImpl
import trucker.feature.report.management.presentation.ReportTypeViewModel
import trucker.feature.report.management.presentation.ReportsListViewModel
import trucker.feature.report.management.system.ReportTypeListFragment
import trucker.feature.report.management.system.ReportsListsAdapter
import trucker.feature.report.presentation.RoutingNewReportViewModel
import trucker.feature.report.presentation.RoutingQualityReportViewModel
import trucker.feature.report.system.RoutingNewIssueListAdapter
import trucker.feature.report.system.RoutingQualityIssueListAdapter
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel
import trucker.feature.route.definition.presentation.WaypointDefinitionViewModel
import trucker.feature.route.definition.system.WaypointDefinitionListAdapter
import trucker.feature.route.definition.system.WaypointListAdapter
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.selection.system.RouteSummaryFragment
import trucker.feature.route.selection.system.SummaryDetailsAdapter
import trucker.feature.route.settings.presentation.RouteSettingsViewModel
import trucker.feature.route.settings.system.RouteSettingsAdapter

/**
 * Click listener shared by several adapters and fragments; [kind] selects the action,
 * [target] is the adapter, fragment or scope and [payload] the clicked item.
 */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any?,
) : View.OnClickListener {
    /**
     * Each branch starts with bare `as` casts used as statements, which smart-cast payload and
     * target for the rest of that branch; a wrong type fails here at click time, not when the
     * listener is built.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                payload as ChatViewModel.State.Row.Message.JobOffer
                target as ChatAdapter

                val viewModel = target.viewModel
                val jobOfferId = payload.id
                val appliedOfferIds = viewModel.appliedOfferIds
                // The applied ids are replaced by a new value that also holds this offer's id,
                // assigned synchronously before the send is launched, so observers of
                // appliedOfferIds see the change even if sending is still pending.
                appliedOfferIds.value = appliedOfferIds.value + jobOfferId

                // Sending runs in viewModelScope, so it is cancelled with the view model rather
                // than with the clicked view.
                viewModel.viewModelScope.launch { viewModel.onSend(jobOfferId) }
            }
            1 -> {
                target as CoroutineScope
                val emitter = payload as (Unit) -> Unit
                // The callback fires only while the scope has not been cancelled; a click after
                // cancellation is silently ignored.
                if (target.isActive) {
                    emitter(Unit)
                }
            }
            2 -> {
                target as CoroutineScope
                val function = payload as (Unit) -> Unit
                // Same guard as kind 1: the function runs only while the scope is active.
                if (target.isActive) {
                    function(Unit)
                }
            }
            3 -> {
                payload as ChatListViewModel.State.MessageChat.Row.Item
                target as ChatListAdapter

                val viewModel = target.viewModel
                val chat = payload.chat
                // The chat is read from the row before launching, so the coroutine selects the
                // chat that was clicked, whatever the row holds later.
                viewModel.viewModelScope.launch { viewModel.selectChat(chat) }
            }
            4 -> {
                payload as LocalConfigViewModel.State.Row
                target as LocalConfigListAdapter

                // The whole row is handed to onRow; the view model decides what the row means.
                target.viewModel.viewModelScope.launch { target.viewModel.onRow(payload) }
            }
            5 -> {
                payload as String?
                target as RemoteConfigListAdapter

                val viewModel = target.viewModel
                // Null, empty and whitespace-only strings do nothing, so for example a payload of
                // "  " opens no text screen.
                if (payload != null && !payload.isBlank()) {
                    // The navigation dependency is cast to the concrete Navigation type to reach
                    // withNavController, which supplies the controller that showText needs.
                    val navigation = viewModel.showText.navigation as Navigation
                    navigation.withNavController { navController -> navigation.showText(navController, payload) }
                }
            }
            6 -> {
                payload as PoiFilterViewModel.State.Row
                target as DiscoverFilterListAdapter

                // Filter selection is invoked directly on the click thread with the row's raw
                // filter, without a coroutine.
                target.viewModel.selectFilter.invoke(payload.raw)
            }
            7 -> {
                payload as DisplaySettingsViewModel.State.Row
                target as DisplaySettingsFragment
                val viewModel = target.viewModel
                val scheme = payload.scheme

                viewModel.viewModelScope.launch { viewModel.changeMapScheme(scheme) }
            }
            8 -> {
                payload as FavoriteListViewModel.State.FavoriteItem
                target as FavoriteListAdapter

                val viewModel = target.viewModel
                // The click toggles: an already selected favorite clears the selection, and any
                // other favorite is written straight into the repository's values state, replacing
                // the previous selection.
                if (payload.selected) {
                    viewModel.clearSelected.invoke()
                } else {
                    val repository = viewModel.selectFavorite.repository as SelectedFavoriteRepositoryImpl
                    repository.values.value = payload.favoriteModel
                }
            }
            9 -> {
                payload as GuidanceAlertViewModel.State
                target as GuidanceAlertFragment

                val viewModel = target.viewModel
                // Only the two listed close effects trigger an action; every other close effect
                // falls to the else branch and the click does nothing.
                when (payload.closeEffect) {
                    is GuidanceAlertViewModel.State.CloseEffect.CloseUserReport -> viewModel.closeUserReport.invoke()
                    is GuidanceAlertViewModel.State.CloseEffect.IgnoreWeighStation -> viewModel.ignoreApproachingWeighStation.invoke()
                    else -> Unit
                }
            }
            10 -> {
                payload as GuidanceSearchViewModel.State.Row.Item
                target as GuidanceSearchListAdapter

                val viewModel = target.viewModel
                viewModel.dismissVoiceMessage()
                // Any pending voice message is dismissed and a running focus job cancelled before
                // the selection is launched; when focusJob is null the cancel is skipped.
                viewModel.focusJob?.cancel()
                viewModel.viewModelScope.launch { viewModel.selectItem(payload) }
            }
            11 -> {
                payload as GuidanceSearchViewModel.State.Row.Recent
                target as GuidanceSearchListAdapter

                val viewModel = target.viewModel
                val query = payload.raw.query
                // The query text is updated synchronously from the query's string form, and the
                // search then runs with the original Query object rather than that string.
                viewModel.updateQuery(query.asString())
                viewModel.viewModelScope.launch { viewModel.search(query) }
            }
            12 -> {
                payload as AlternativeRouteViewModel.State
                target as AlternativeRouteFragment

                val viewModel = target.viewModel
                // The route is taken from the Available state, the one state here that carries a
                // route.
                val route = (payload as AlternativeRouteViewModel.State.Available).route
                viewModel.viewModelScope.launch {
                    viewModel.selectAlternativeRoute(route)
                }
            }
            13 -> {
                payload as ItineraryViewModel.State.Row.ManeuverItem
                target as ItineraryListAdapter

                // onItem receives only the maneuver's coordinate and is called directly, without a
                // coroutine.
                target.viewModel.onItem(payload.coordinate)
            }
            14 -> {
                payload as JobListViewModel.State.Row.Job.Hot
                target as JobListAdapter

                val viewModel = target.viewModel
                viewModel.viewModelScope.launch { viewModel.openJob(payload) }
            }
            15 -> {
                payload as OfflineSettingsViewModel.State.Row.CountryItem
                target as OfflineSettingsAdapter

                // Only the country from the row is passed on to open its details.
                target.viewModel.openCountryDetails.invoke(payload.country)
            }
            16 -> {
                payload as ParkingStatus
                target as ParkingAvailabilityFragment
                val viewModel = target.viewModel
                // Selection runs in the view model's coroutine scope; nothing else happens on this
                // click.
                viewModel.viewModelScope.launch { viewModel.selectParkingStatus(payload) }
            }
            17 -> {
                payload as ParkingStatus
                target as ParkingStatusUpdateFragment
                val viewModel = target.viewModel
                viewModel.viewModelScope.launch { viewModel.selectParkingStatus(payload) }
                // The timer stop and dialog close run on the click thread right after the launch
                // and do not wait for the launched selection to finish.
                viewModel.stopTimerAndCloseDialog()
            }
            18 -> {
                payload as ReportTypeViewModel.State.RoutingQualityIssueState
                target as ReportTypeListFragment

                val viewModel = target.viewModel
                // The row's raw issue is passed to saveAndReturn synchronously.
                viewModel.saveAndReturn.invoke(payload.raw)
            }
            19 -> {
                payload as ReportsListViewModel.State.Report.ReportsListState
                target as ReportsListsAdapter

                val viewModel = target.viewModel
                // The report is written into the current report repository before
                // openReportDetails is invoked, so the value is already in place when the details
                // action runs.
                val report = payload.raw
                (viewModel.updateReportDetail.currentReportRepository as CurrentReportRepositoryImpl).values.value = report
                viewModel.openReportDetails.invoke()
            }
            20 -> {
                payload as RoutingNewReportViewModel.State.RoutingReportTypeState
                target as RoutingNewIssueListAdapter

                val viewModel = target.viewModel
                val reportType = payload.raw
                // ADD_NEW_PLACE leads to the add-place action instead of being selected; every
                // other report type is passed to selectRoutingReportType.
                if (reportType == NewReportTypes.ADD_NEW_PLACE) {
                    viewModel.goToAddPlace.invoke()
                } else {
                    viewModel.selectRoutingReportType.invoke(reportType)
                }
            }
            21 -> {
                payload as RoutingQualityReportViewModel.State.RoutingQualityIssueState
                target as RoutingQualityIssueListAdapter
                val viewModel = target.viewModel
                val issue = payload.raw
                // The send function is read into a local before launching and then invoked inside
                // the coroutine with the clicked issue.
                val sendRoutingQualityReport = viewModel.sendRoutingQualityReport
                viewModel.viewModelScope.launch {
                    sendRoutingQualityReport(issue)
                }
            }
            22 -> {
                payload as WaypointDefinitionViewModel.State.Row.GPSCoordinate
                target as WaypointDefinitionListAdapter
                val viewModel = target.viewModel
                // The whole GPS coordinate row is passed on for selection inside the view model's
                // scope.
                viewModel.viewModelScope.launch { viewModel.selectGPSCoordinate(payload) }
            }
            23 -> {
                payload as WaypointDefinitionViewModel.State.Row.Prediction
                target as WaypointDefinitionListAdapter
                val viewModel = target.viewModel
                // The prediction row is handed to onItem inside the view model's coroutine scope.
                viewModel.viewModelScope.launch { viewModel.onItem(payload) }
            }
            24 -> {
                payload as WaypointDefinitionViewModel.State.Row.FilterCategory
                target as WaypointDefinitionListAdapter
                val viewModel = target.viewModel
                val category = payload.category
                // Map zoom applied together with the picked category
                val zoomLevel = UpdateMapOutlookKind.SetZoomLevel(ZoomLevel(7.1))
                // Category and zoom travel together in one call, so the view model receives both
                // at once.
                viewModel.viewModelScope.launch { viewModel.selectCategory(category, zoomLevel) }
            }
            25 -> {
                payload as RouteDefinitionViewModel.State.Row.Plus
                target as WaypointListAdapter
                val viewModel = target.viewModel
                // The stored search query is reset to Query.Empty first, then a waypoint is
                // defined as an append placement using the row's afterIndex unchanged.
                viewModel.storeSearchQuery.invoke(Query.Empty)
                viewModel.defineWaypoint.invoke(NewWaypointPlacement.Append(payload.afterIndex))
            }
            26 -> {
                payload as RouteSummaryViewModel.State
                target as RouteSummaryFragment
                val viewModel = target.viewModel
                // The start effect is read from the state captured when the listener was built,
                // not from any later state.
                val startEffect = payload.startEffect
                viewModel.viewModelScope.launch { viewModel.startTrip(startEffect) }
            }
            27 -> {
                payload as RouteSummaryViewModel.State.Row.Item.OnRouteRow
                target as SummaryDetailsAdapter
                val viewModel = target.viewModel
                // The on-route row is passed whole to onItem inside the view model's scope.
                viewModel.viewModelScope.launch { viewModel.onItem(payload) }
            }
            28 -> {
                payload as Coordinate
                target as SummaryDetailsAdapter
                val viewModel = target.viewModel
                val navigateToStreetView = viewModel.navigateToStreetView
                val streetViewCoordinateRepository =
                    navigateToStreetView.streetViewCoordinateRepository as StreetViewCoordinateRepositoryImpl
                // The coordinate reaches street view only through this repository, since
                // openStreetView takes no coordinate; it must be written before navigating.
                streetViewCoordinateRepository.values.value = payload
                val navigation = navigateToStreetView.navigation as Navigation
                // withNavController supplies the controller that openStreetView opens the street
                // view with.
                navigation.withNavController { navController -> navigation.openStreetView(navController) }
            }
            else -> {
                // Every kind not matched above, including negative values, ends here and is
                // treated as a route-settings radio button.
                payload as RouteSettingsViewModel.State.Row.RadioButton
                target as RouteSettingsAdapter
                val viewModel = target.viewModel
                val option = payload.option
                // The chosen routing option is applied inside the view model's coroutine scope.
                viewModel.viewModelScope.launch { viewModel.selectRoutingOption(option) }
            }
        }
    }
}
