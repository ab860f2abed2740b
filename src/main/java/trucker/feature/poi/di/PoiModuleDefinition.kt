/*
 * Builds the objects for the POI details, parking availability and place refinement screens from
 * one integer switch: each listed classId value maps to one constructor call, and all other values
 * go to a final default. Every constructor argument is taken from the Koin scope by type, with no
 * qualifier and no parameters, and then cast. Several branches take types that other branches
 * construct. PoiFormat (case 0) takes the formats built in cases 27 and 28, the street view view
 * model (16) takes the use cases from cases 7 and 8, and the place refinement view model (15)
 * takes those from cases 9 to 13. NavigateTo (22) takes AddWaypointToRoute (24), which in turn
 * takes the calculation use cases from 18 and 20. The classId is fixed at construction, so a given
 * instance always yields the same class of object.
 */
package trucker.feature.poi.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.android.domain.ShowUiMessageUseCase.DisplaySnack
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.guidance.domain.GuidanceActiveUseCase.Check
import trucker.common.itinerary.domain.ItineraryPointUseCase.RemainItinerary
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.refinement.domain.PlaceRefinementCloseActionUseCase
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.place.refinement.domain.PlaceUseCase.Refine
import trucker.common.place.refinement.domain.PlaceUseCase.RefineWithCoordinate
import trucker.common.poi.presentation.PoiIconFormat
import trucker.common.poi.presentation.PoiOpenStatusFormat
import trucker.common.route.definition.domain.RouteDefinitionUseCase.AddCoordinateToRoute
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Append
import trucker.common.route.definition.domain.RoutePlannerUseCase.CreateFromPoiDetail
import trucker.common.route.definition.domain.RoutePlannerUseCase.PoiDetailToReal
import trucker.common.route.definition.domain.SaveWaypointsUseCase
import trucker.common.route.definition.domain.SelectionUseCase.Cancel
import trucker.common.route.definition.domain.SelectionUseCase.SelectCoordinate
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase.LoadRoutes
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase.Replace
import trucker.feature.parking.availability.data.FirebaseParkingAvailabilityRepositoryImpl
import trucker.feature.parking.availability.data.NearestParkingRepositoryImpl
import trucker.feature.parking.availability.data.ParkingConditionsRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusReportedRepositoryImpl
import trucker.feature.parking.availability.domain.FirebaseParkingUseCase
import trucker.feature.parking.availability.domain.ParkingAvailabilityUseCase
import trucker.feature.parking.availability.presentation.ParkingAvailabilityViewModel
import trucker.feature.parking.availability.presentation.ParkingStatusUpdateViewModel
import trucker.feature.place.refinement.data.StreetViewCoordinateRepositoryImpl
import trucker.feature.place.refinement.domain.PlaceRefinementNavigation
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.CloseStreetView
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.GoBack
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.GoToAddress
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.GoToTruckEntrance
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.ObserveStreetViewCoordinate
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.ShowStreetView
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.UpdateTruckEntrance
import trucker.feature.place.refinement.domain.StreetViewCoordinateRepository
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel
import trucker.feature.place.refinement.presentation.PlaceStreetViewViewModel
import trucker.feature.place.refinement.presentation.TruckEntranceHelpViewModel
import trucker.feature.poi.details.data.AddWaypointRepositoryImpl
import trucker.feature.poi.details.domain.AddWaypointRepository
import trucker.feature.poi.details.domain.AddWaypointUseCase
import trucker.feature.poi.details.domain.PoiDetailsNavigation
import trucker.feature.poi.details.domain.PoiDetailsUseCase.AddWaypointToRoute
import trucker.feature.poi.details.domain.PoiDetailsUseCase.GoToAllReviews
import trucker.feature.poi.details.domain.PoiDetailsUseCase.GoToPoiReview
import trucker.feature.poi.details.domain.PoiDetailsUseCase.NavigateTo
import trucker.feature.poi.details.domain.PoiDetailsUseCase.ShowAmenities
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.PoiIconBackgroundFormat
import trucker.feature.poi.presentation.PoiOverviewViewModel
import trucker.feature.poi.presentation.PoiPriceBackgroundFormat
import trucker.feature.route.calculation.domain.RouteCalculationUseCase.Calculate
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.text.system.ResourceStringFormat

/** Koin factory definitions of the POI module, selected by [classId]. */
class PoiModuleDefinition(
    private val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * invoke has the Function2 shape Koin uses for a definition, a Scope receiver plus a
     * ParametersHolder, so an instance can stand where Koin expects a definition lambda. The
     * result is typed Any, and callers cast it to the class the chosen branch builds. Each call
     * runs a constructor again, so the switch itself returns a new object every time and keeps no
     * reference to it.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder,
    ): Any =
        when (classId) {
            // Two of PoiFormat's five inputs, PoiIconBackgroundFormat and
            // PoiPriceBackgroundFormat, are the classes built with no arguments in cases 27 and
            // 28. Every resolve here and below passes null for the qualifier and the parameters,
            // so only the unqualified definition of each type is looked up. The trailing as cast
            // throws ClassCastException if the scope hands back an object of another type.
            0 ->
                PoiFormat(
                    coordinateStateFormat = scope.resolve(CoordinateStateFormat::class, null, null) as CoordinateStateFormat,
                    iconBackgroundFormat = scope.resolve(PoiIconBackgroundFormat::class, null, null) as PoiIconBackgroundFormat,
                    iconFormat = scope.resolve(PoiIconFormat::class, null, null) as PoiIconFormat,
                    openStatusFormat = scope.resolve(PoiOpenStatusFormat::class, null, null) as PoiOpenStatusFormat,
                    priceBackgroundFormat = scope.resolve(PoiPriceBackgroundFormat::class, null, null) as PoiPriceBackgroundFormat,
                )

            // Built with no constructor arguments, so this branch does not touch the scope at all.
            1 ->
                ParkingConditionsRepositoryImpl()

            // Needs only PoiResourcesRepository from the scope.
            2 ->
                NearestParkingRepositoryImpl(
                    poiResourcesRepository = scope.resolve(PoiResourcesRepository::class, null, null) as PoiResourcesRepository,
                )

            // Built without arguments, like case 1, with no scope lookup.
            3 ->
                ParkingStatusReportedRepositoryImpl()

            // Receives the two Firebase wrappers, Auth and Firestore, and nothing else.
            4 ->
                FirebaseParkingAvailabilityRepositoryImpl(
                    auth = scope.resolve(Auth::class, null, null) as Auth,
                    firestore = scope.resolve(Firestore::class, null, null) as Firestore,
                )

            // Parameter names differ from the types they receive: observeSelected gets
            // ParkingAvailabilityUseCase.Observe and observeProgress gets
            // ParkingAvailabilityUseCase.ObserveClosed. All arguments are passed by name, so their
            // order here is irrelevant, but renaming a constructor parameter requires editing this
            // call.
            5 ->
                ParkingStatusUpdateViewModel(
                    observeSelected = scope.resolve(ParkingAvailabilityUseCase.Observe::class, null, null) as ParkingAvailabilityUseCase.Observe,
                    close = scope.resolve(ParkingAvailabilityUseCase.Close::class, null, null) as ParkingAvailabilityUseCase.Close,
                    observeProgress = scope.resolve(ParkingAvailabilityUseCase.ObserveClosed::class, null, null) as ParkingAvailabilityUseCase.ObserveClosed,
                    store = scope.resolve(FirebaseParkingUseCase.Store::class, null, null) as FirebaseParkingUseCase.Store,
                )

            // Takes seven dependencies and shares FirebaseParkingUseCase.Store and
            // ParkingAvailabilityUseCase.Close with the status update view model of case 5. Its
            // own Store goes into storeFirebase, while ParkingAvailabilityUseCase.Store goes into
            // storeParking.
            6 ->
                ParkingAvailabilityViewModel(
                    dateTimeFormat = scope.resolve(DateTimeFormat::class, null, null) as DateTimeFormat,
                    storeFirebase = scope.resolve(FirebaseParkingUseCase.Store::class, null, null) as FirebaseParkingUseCase.Store,
                    storeParking = scope.resolve(ParkingAvailabilityUseCase.Store::class, null, null) as ParkingAvailabilityUseCase.Store,
                    close = scope.resolve(ParkingAvailabilityUseCase.Close::class, null, null) as ParkingAvailabilityUseCase.Close,
                    observeUserReport = scope.resolve(FirebaseParkingUseCase.ObserveById::class, null, null) as FirebaseParkingUseCase.ObserveById,
                    observeCurrentUserReport = scope.resolve(FirebaseParkingUseCase.ObserveLastUserReport::class, null, null) as FirebaseParkingUseCase.ObserveLastUserReport,
                    observePoi = scope.resolve(PoiDetailUseCase.Observe::class, null, null) as PoiDetailUseCase.Observe,
                )

            // Cases 7, 8 and 9 all resolve StreetViewCoordinateRepository, and case 14 constructs
            // StreetViewCoordinateRepositoryImpl with no arguments. This use case is in turn
            // resolved as observeCoordinate by the view model in case 16.
            7 ->
                ObserveStreetViewCoordinate(
                    repository = scope.resolve(StreetViewCoordinateRepository::class, null, null) as StreetViewCoordinateRepository,
                )

            // CloseStreetView and ShowStreetView (case 9) take the same two types, the repository
            // and PlaceRefinementNavigation, written in opposite order. The named arguments make
            // that order harmless. Case 16 resolves this use case as close.
            8 ->
                CloseStreetView(
                    repository = scope.resolve(StreetViewCoordinateRepository::class, null, null) as StreetViewCoordinateRepository,
                    navigation = scope.resolve(PlaceRefinementNavigation::class, null, null) as PlaceRefinementNavigation,
                )

            // ShowStreetView is one of the five refinement use cases that the
            // PlaceRefinementViewModel in case 15 resolves.
            9 ->
                ShowStreetView(
                    navigation = scope.resolve(PlaceRefinementNavigation::class, null, null) as PlaceRefinementNavigation,
                    repository = scope.resolve(StreetViewCoordinateRepository::class, null, null) as StreetViewCoordinateRepository,
                )

            // Replace is passed as startNavigation, LogEvent as logTruckEntranceOpened, and
            // SaveWaypointsUseCase as saveCurrentWaypoints.
            10 ->
                GoToTruckEntrance(
                    startNavigation = scope.resolve(Replace::class, null, null) as Replace,
                    navigation = scope.resolve(PlaceRefinementNavigation::class, null, null) as PlaceRefinementNavigation,
                    logTruckEntranceOpened = scope.resolve(LogEvent::class, null, null) as LogEvent,
                    saveCurrentWaypoints = scope.resolve(SaveWaypointsUseCase::class, null, null) as SaveWaypointsUseCase,
                )

            // GoToAddress takes a subset of case 10's dependencies: Replace and
            // PlaceRefinementNavigation, without the event logging or waypoint saving.
            11 ->
                GoToAddress(
                    startNavigation = scope.resolve(Replace::class, null, null) as Replace,
                    navigation = scope.resolve(PlaceRefinementNavigation::class, null, null) as PlaceRefinementNavigation,
                )

            // Needs only PlaceRefinementNavigation, the navigation type shared by cases 8 to 12.
            12 ->
                GoBack(
                    navigation = scope.resolve(PlaceRefinementNavigation::class, null, null) as PlaceRefinementNavigation,
                )

            // Replace goes into replaceItineraryEntrance and SaveWaypointsUseCase into
            // updateCurrentItinerary, the same two types case 10 receives under other names.
            // TruckEntranceUseCase.Store is passed as selectTruckEntrance, and case 17 receives
            // the same type as storeTruckEntrance.
            13 ->
                UpdateTruckEntrance(
                    loadTruckEntrance = scope.resolve(TruckEntranceUseCase.Load::class, null, null) as TruckEntranceUseCase.Load,
                    selectTruckEntrance = scope.resolve(TruckEntranceUseCase.Store::class, null, null) as TruckEntranceUseCase.Store,
                    replaceItineraryEntrance = scope.resolve(Replace::class, null, null) as Replace,
                    updateCurrentItinerary = scope.resolve(SaveWaypointsUseCase::class, null, null) as SaveWaypointsUseCase,
                    refine = scope.resolve(Refine::class, null, null) as Refine,
                )

            // Constructed with no arguments, so it holds no scope dependencies.
            14 ->
                StreetViewCoordinateRepositoryImpl()

            // Takes thirteen named dependencies. GoToAddress, GoToTruckEntrance,
            // UpdateTruckEntrance, GoBack and ShowStreetView are the classes built in cases 11,
            // 10, 13, 12 and 9, so a change to any of their constructors also changes what
            // building this view model pulls from the scope. Refine is passed as refineCoordinate,
            // while case 17 receives RefineWithCoordinate under the same parameter name.
            15 ->
                PlaceRefinementViewModel(
                    cancel = scope.resolve(Cancel::class, null, null) as Cancel,
                    coordinateStateFormat = scope.resolve(CoordinateStateFormat::class, null, null) as CoordinateStateFormat,
                    displaySnack = scope.resolve(DisplaySnack::class, null, null) as DisplaySnack,
                    goToAddress = scope.resolve(GoToAddress::class, null, null) as GoToAddress,
                    refineCoordinate = scope.resolve(Refine::class, null, null) as Refine,
                    goToTruckEntrance = scope.resolve(GoToTruckEntrance::class, null, null) as GoToTruckEntrance,
                    updateTruckEntrance = scope.resolve(UpdateTruckEntrance::class, null, null) as UpdateTruckEntrance,
                    goBack = scope.resolve(GoBack::class, null, null) as GoBack,
                    selectCoordinate = scope.resolve(SelectCoordinate::class, null, null) as SelectCoordinate,
                    showStreetView = scope.resolve(ShowStreetView::class, null, null) as ShowStreetView,
                    store = scope.resolve(PlaceRefinementCloseActionUseCase.Store::class, null, null) as PlaceRefinementCloseActionUseCase.Store,
                    observeCurrentSource = scope.resolve(PlaceRefinementSourceUseCase.Observe::class, null, null) as PlaceRefinementSourceUseCase.Observe,
                    observeScheme = scope.resolve(MapSchemeUseCase.Observe::class, null, null) as MapSchemeUseCase.Observe,
                )

            // Combines ObserveStreetViewCoordinate (case 7) and CloseStreetView (case 8) with
            // CoordinateStateFormat, which cases 0 and 15 also resolve.
            16 ->
                PlaceStreetViewViewModel(
                    observeCoordinate = scope.resolve(ObserveStreetViewCoordinate::class, null, null) as ObserveStreetViewCoordinate,
                    coordinateStateFormat = scope.resolve(CoordinateStateFormat::class, null, null) as CoordinateStateFormat,
                    close = scope.resolve(CloseStreetView::class, null, null) as CloseStreetView,
                )

            // Takes seven dependencies. dontAskAgain receives TruckEntranceDontAskUseCase.Store
            // and observeDontAskAgain its Observe counterpart. LogEvent goes in as logOpened, the
            // same name ShowAmenities uses in case 21.
            17 ->
                TruckEntranceHelpViewModel(
                    loadWaypoints = scope.resolve(InitialWaypointsUseCase.Load::class, null, null) as InitialWaypointsUseCase.Load,
                    dontAskAgain = scope.resolve(TruckEntranceDontAskUseCase.Store::class, null, null) as TruckEntranceDontAskUseCase.Store,
                    requestTruckEntrance = scope.resolve(TruckEntranceUseCase.Request::class, null, null) as TruckEntranceUseCase.Request,
                    storeTruckEntrance = scope.resolve(TruckEntranceUseCase.Store::class, null, null) as TruckEntranceUseCase.Store,
                    refineCoordinate = scope.resolve(RefineWithCoordinate::class, null, null) as RefineWithCoordinate,
                    logOpened = scope.resolve(LogEvent::class, null, null) as LogEvent,
                    observeDontAskAgain = scope.resolve(TruckEntranceDontAskUseCase.Observe::class, null, null) as TruckEntranceDontAskUseCase.Observe,
                )

            // Cases 18, 19 and 20 each wrap only AddWaypointRepository, and case 26 constructs
            // AddWaypointRepositoryImpl with no arguments. StartCalculation is resolved as
            // startAddWaypointCalculation by AddWaypointToRoute in case 24.
            18 ->
                AddWaypointUseCase.StartCalculation(
                    repository = scope.resolve(AddWaypointRepository::class, null, null) as AddWaypointRepository,
                )

            // Takes the same single dependency as cases 18 and 20.
            19 ->
                AddWaypointUseCase.Observe(
                    repository = scope.resolve(AddWaypointRepository::class, null, null) as AddWaypointRepository,
                )

            // StopCalculation is resolved as stopAddWaypointCalculation by AddWaypointToRoute in
            // case 24.
            20 ->
                AddWaypointUseCase.StopCalculation(
                    repository = scope.resolve(AddWaypointRepository::class, null, null) as AddWaypointRepository,
                )

            // loadSelected receives PoiDetailUseCase.Load and logOpened receives LogEvent.
            21 ->
                ShowAmenities(
                    loadSelected = scope.resolve(PoiDetailUseCase.Load::class, null, null) as PoiDetailUseCase.Load,
                    logOpened = scope.resolve(LogEvent::class, null, null) as LogEvent,
                )

            // NavigateTo takes AddWaypointToRoute, the class case 24 constructs, so creating it
            // also resolves that use case's twelve dependencies. Both classes take
            // PoiDetailUseCase.Clear as clearSelected and PoiDetailsNavigation as navigation.
            22 ->
                NavigateTo(
                    checkGuidanceActive = scope.resolve(Check::class, null, null) as Check,
                    addRouteToItinerary = scope.resolve(AddWaypointToRoute::class, null, null) as AddWaypointToRoute,
                    clearSelected = scope.resolve(PoiDetailUseCase.Clear::class, null, null) as PoiDetailUseCase.Clear,
                    createRoute = scope.resolve(CreateFromPoiDetail::class, null, null) as CreateFromPoiDetail,
                    loadRoutes = scope.resolve(LoadRoutes::class, null, null) as LoadRoutes,
                    addRoute = scope.resolve(AddCoordinateToRoute::class, null, null) as AddCoordinateToRoute,
                    navigation = scope.resolve(PoiDetailsNavigation::class, null, null) as PoiDetailsNavigation,
                )

            // GoToAllReviews and GoToPoiReview (case 25) each take only PoiDetailsNavigation.
            23 ->
                GoToAllReviews(
                    navigation = scope.resolve(PoiDetailsNavigation::class, null, null) as PoiDetailsNavigation,
                )

            // Takes twelve dependencies under names that differ from their types.
            // isRemainingItineraryEncoded receives RemainItinerary, calculateEncodedItinerary
            // receives Calculate, and selectPoiDetailToDestination receives PoiDetailToReal.
            // InitialWaypointsUseCase.Load and Store go in as loadWaypoints and
            // saveCurrentWaypoints; in case 10, saveCurrentWaypoints is a SaveWaypointsUseCase
            // instead.
            24 ->
                AddWaypointToRoute(
                    clearSelected = scope.resolve(PoiDetailUseCase.Clear::class, null, null) as PoiDetailUseCase.Clear,
                    isRemainingItineraryEncoded = scope.resolve(RemainItinerary::class, null, null) as RemainItinerary,
                    calculateEncodedItinerary = scope.resolve(Calculate::class, null, null) as Calculate,
                    appendToCurrentRoute = scope.resolve(Append::class, null, null) as Append,
                    startAddWaypointCalculation = scope.resolve(AddWaypointUseCase.StartCalculation::class, null, null) as AddWaypointUseCase.StartCalculation,
                    stopAddWaypointCalculation = scope.resolve(AddWaypointUseCase.StopCalculation::class, null, null) as AddWaypointUseCase.StopCalculation,
                    logRouteCreated = scope.resolve(LogEvent::class, null, null) as LogEvent,
                    observeLocation = scope.resolve(LocationUpdateUseCase.Observe::class, null, null) as LocationUpdateUseCase.Observe,
                    selectPoiDetailToDestination = scope.resolve(PoiDetailToReal::class, null, null) as PoiDetailToReal,
                    navigation = scope.resolve(PoiDetailsNavigation::class, null, null) as PoiDetailsNavigation,
                    loadWaypoints = scope.resolve(InitialWaypointsUseCase.Load::class, null, null) as InitialWaypointsUseCase.Load,
                    saveCurrentWaypoints = scope.resolve(InitialWaypointsUseCase.Store::class, null, null) as InitialWaypointsUseCase.Store,
                )

            // Same single dependency as GoToAllReviews in case 23.
            25 ->
                GoToPoiReview(
                    navigation = scope.resolve(PoiDetailsNavigation::class, null, null) as PoiDetailsNavigation,
                )

            // Constructed with no arguments and consumed through AddWaypointRepository by cases 18
            // to 20.
            26 ->
                AddWaypointRepositoryImpl()

            // Cases 27 and 28 build with no arguments, and their results feed PoiFormat in case 0.
            27 ->
                PoiIconBackgroundFormat()

            // Case 28 is the last numbered branch, and the else below takes every other classId,
            // including negative values and anything above 28. For example, classId 29 builds
            // PoiOverviewViewModel from PoiDetailUseCase.Observe, PoiDetailUseCase.CloseOverview,
            // the PoiFormat class of case 0, and ResourceStringFormat.
            28 ->
                PoiPriceBackgroundFormat()

            else ->
                PoiOverviewViewModel(
                    observeSelected = scope.resolve(PoiDetailUseCase.Observe::class, null, null) as PoiDetailUseCase.Observe,
                    closeOverview = scope.resolve(PoiDetailUseCase.CloseOverview::class, null, null) as PoiDetailUseCase.CloseOverview,
                    poiFormat = scope.resolve(PoiFormat::class, null, null) as PoiFormat,
                    resourceStringFormat = scope.resolve(ResourceStringFormat::class, null, null) as ResourceStringFormat,
                )
        }
}
