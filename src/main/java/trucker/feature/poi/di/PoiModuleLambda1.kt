/*
 * Builds objects for the dependency-injection container: each instance holds a fixed classId, and
 * every invoke call switches on it to pick one constructor, filling that constructor's parameters
 * from the Koin scope. Most branches make event processors of two types that differ only in which
 * loggers they receive and in a trailing integer. The remaining branches make two view models, a
 * migration repository and a Scopes object. Dependencies are resolved at call time, so the needed
 * definitions must already be in the scope when invoke runs.
 */
package trucker.feature.poi.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.app.data.AppEventProcessor
import trucker.common.migration.data.Migration
import trucker.feature.guidance.data.GuidanceAlternativeRouteSelectedEventProcessor
import trucker.feature.heads.up.presentation.HeadsUpViewModel
import trucker.feature.map.settings.presentation.MapSettingsViewModel
import trucker.feature.migration.data.MigrationRepositoryImpl
import trucker.feature.poi.details.presentation.PoiDetailsViewModel
import trucker.feature.report.data.ReportEventProcessor
import trucker.library.coroutines.infrastructure.Scopes

// Koin definition factories; classId picks which instance gets built.
class PoiModuleLambda1(private val classId: Int) : (Scope, ParametersHolder) -> Any? {
/**
 * Each scope.get() infers the wanted type from the constructor parameter it fills, and Koin throws
 * if no matching definition exists, so a missing binding fails here rather than at registration.
 * Every call runs a constructor, so any reuse of the result is up to the caller.
 */
override fun invoke(scope: Scope, holder: ParametersHolder): Any? = when (classId) {
// AppEventProcessor branches differ only in the trailing int and in whether a second logger is
// passed; for example, classId 0 passes 17 and classId 3 passes 12.
0
       -> AppEventProcessor(

   analytics = scope.get(),

   17,

   )
// The trailing int does not identify a definition on its own: classId 14 also passes 12 to
// ReportEventProcessor, the same number classId 3 gives AppEventProcessor.
1
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   5,

   )
// This is the only branch that builds this processor, and it takes three loggers and no integer.
2
      -> GuidanceAlternativeRouteSelectedEventProcessor(

   analytics = scope.get(),

   routeDumpIdLogger = scope.get(),

   facebookLogger = scope.get(),

   )
3
         -> AppEventProcessor(

   analytics = scope.get(),

   12,

   )
4
    -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   6,

   )
5
      -> AppEventProcessor(

   analytics = scope.get(),

   13,

   )
// Unlike every other ReportEventProcessor branch, this one passes routeDumpIdLogger and no
// integer.
6
     -> ReportEventProcessor(

   analytics = scope.get(),

   routeDumpIdLogger = scope.get(),

   )
7
       -> AppEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   14,

   )
// Scopes is built with no arguments and reads nothing from the scope.
8
                                             -> Scopes(

   )
// Each collaborator is looked up separately, so one absent binding among these parameters aborts
// the whole view model.
9
                                         -> HeadsUpViewModel(

   clearPoiDetail = scope.get(),

   loadPoiDetail = scope.get(),

   lockLocation = scope.get(),

   mapOutlookFormat = scope.get(),

   coordinateStateFormat = scope.get(),

   openMapSettings = scope.get(),

   poiFormat = scope.get(),

   updateStationStatus = scope.get(),

   selectPoi = scope.get(),

   stopHeadsUp = scope.get(),

   storeCenterCoordinateToMapOutlook = scope.get(),

   storeMapOutlook = scope.get(),

   unlockLocation = scope.get(),

   updateBatchMapOutlook = scope.get(),

   updateMapOutlook = scope.get(),

   observePiPMode = scope.get(),

   openUseLocation = scope.get(),

   checkPermission = scope.get(),

   establishLockUpdates = scope.get(),

   observeLocationLockState = scope.get(),

   observeMapOutlook = scope.get(),

   observeMapScheme = scope.get(),

   observeSelectedPoi = scope.get(),

   observePoiDetail = scope.get(),

   observeStationStatus = scope.get(),

   observeMapSettings = scope.get(),

   startHeadsUp = scope.get(),

   observeLocationPermission = scope.get(),

   observeUserLeaveHint = scope.get(),

   enterPiPMode = scope.get(),

   )
10
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   8,

   )
11
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   10,

   )
12
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   9,

   )
13
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   11,

   )
14
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   12,

   )
15
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   13,

   )
16
      -> AppEventProcessor(

   analytics = scope.get(),

   16,

   )
// Named arguments let these lookups appear in any order, because the parameter's type, not its
// name, decides which definition Koin returns.
17
              -> MapSettingsViewModel(

   observeMapType = scope.get(),

   storeMapType = scope.get(),

   openTextSizeSettings = scope.get(),

   openTrafficFlowSettings = scope.get(),

   openVehicleRestrictionSettings = scope.get(),

   openRoadExitLabelsSettings = scope.get(),

   openTerrainSettings = scope.get(),

   openLandmarksSettings = scope.get(),

   observeGuidanceActive = scope.get(),

   observeGuidanceTiltPreset = scope.get(),

   storeGuidanceTiltPreset = scope.get(),

   observeMapSettings = scope.get(),

   storeWeather = scope.get(),

   storeTrafficFlow = scope.get(),

   storeTrafficIncidents = scope.get(),

   storeSafetyCameras = scope.get(),

   storeEnvironmentalZones = scope.get(),

   storeCongestionZones = scope.get(),

   storeBuildingFootprints = scope.get(),

   storeExtrudedBuildings = scope.get(),

   storeShadows = scope.get(),

   storeTruckPreferredRoads = scope.get(),

   loadDisabledMapSettings = scope.get(),

   )
// getAll returns every definition bound to Migration, and distinctBy keeps the first instance of
// each runtime class in the original order, so [A1, B, A2], with A1 and A2 sharing a class,
// becomes [A1, B].
18
                                         -> MigrationRepositoryImpl(

   migrateVersionRepository = scope.get(),

   // one migration per class
   migrations = scope.getAll<Migration>().distinctBy { it.javaClass },

   )
// Built the same way as the heads-up view model, with every collaborator resolved by type from the
// scope.
19
                                        -> PoiDetailsViewModel(

   clearPoiDetail = scope.get(),

   distanceFormat = scope.get(),

   ttaFormat = scope.get(),

   listStringFormat = scope.get(),

   fuelFormat = scope.get(),

   ratingFormat = scope.get(),

   phoneFormat = scope.get(),

   emailFormat = scope.get(),

   moneyFormat = scope.get(),

   poiNameFormat = scope.get(),

   showAmenities = scope.get(),

   navigateTo = scope.get(),

   dial = scope.get(),

   openLink = scope.get(),

   removeFavorite = scope.get(),

   defineFavorite = scope.get(),

   poiIconFormat = scope.get(),

   getIconsByUuid = scope.get(),

   goToReview = scope.get(),

   storeReviewListModeSetting = scope.get(),

   goToReviews = scope.get(),

   loadDiscoverMode = scope.get(),

   storeDiscoverBottomSheet = scope.get(),

   getImagesByUuid = scope.get(),

   observePoiDetail = scope.get(),

   observeFavorite = scope.get(),

   observeWaypoint = scope.get(),

   observeItinerary = scope.get(),

   observeGuidanceActive = scope.get(),

   observeUpcomingPoiRoutes = scope.get(),

   observeReviews = scope.get(),

   )
// Ids 20 and 21 are the only AppEventProcessor branches after id 7 that also pass a second logger.
20
   -> AppEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   18,

   )
21
   -> AppEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   19,

   )
// Ids 22 to 26 pass the values 20 to 24, each two below its id.
22
   -> AppEventProcessor(

   analytics = scope.get(),

   20,

   )
23
   -> AppEventProcessor(

   analytics = scope.get(),

   21,

   )
24
   -> AppEventProcessor(

   analytics = scope.get(),

   22,

   )
25
   -> AppEventProcessor(

   analytics = scope.get(),

   23,

   )
26
   -> AppEventProcessor(

   analytics = scope.get(),

   24,

   )
// Ids 27 and 28 pass 15 and 14, so their values run in the reverse order of the ids.
27
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   15,

   )
// Any classId with no case above, such as 29 or -1, falls to the else branch and gets a
// ReportEventProcessor with 16, so an unmatched id never throws.
28
   -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   14,

   )
else -> ReportEventProcessor(

   analytics = scope.get(),

   facebookLogger = scope.get(),

   16,

   )
}
}
