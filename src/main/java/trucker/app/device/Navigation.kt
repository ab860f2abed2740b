package trucker.app.device

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.navigation.NavHostController

import com.truckersreport.hammer.R

import trucker.app.domain.BottomNavigation
import trucker.common.chat.domain.ChatNavigation
import trucker.common.feedback.domain.FeedbackNavigation
import trucker.common.guidance.domain.GuidanceNavigation
import trucker.common.job.offer.domain.JobBoardNavigation
import trucker.common.location.domain.LocationNavigation
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.place.add.domain.AddPlaceNavigation
import trucker.common.place.detail.domain.PlaceDetailNavigation
import trucker.common.place.refinement.domain.PlaceNavigation
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.common.route.definition.domain.RouteDefinitionNavigation
import trucker.feature.app.rating.domain.AppRatingNavigation
import trucker.feature.debug.domain.DebugNavigation
import trucker.feature.discover.domain.DiscoverNavigation
import trucker.feature.display.domain.DisplayNavigation
import trucker.feature.favorite.definition.domain.FavoriteDefinitionNavigation
import trucker.feature.favorite.list.domain.FavoriteListNavigation
import trucker.feature.force.update.domain.AppUpdateNavigation
import trucker.feature.guidance.domain.GuidanceFeatureNavigation
import trucker.feature.guidance.resume.domain.ResumeGuidanceNavigation
import trucker.feature.guidance.search.domain.GuidanceSearchNavigation
import trucker.feature.guidance.settings.domain.GuidanceSettingsNavigation
import trucker.feature.heads.up.domain.HeadsUpNavigation
import trucker.feature.job.intent.domain.JobIntentNavigation
import trucker.feature.job.list.domain.JobListNavigation
import trucker.feature.job.offer.domain.JobApplyNavigation
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.legal.domain.LegalNavigation
import trucker.feature.map.settings.domain.MapSettingsNavigation
import trucker.feature.notification.domain.NotificationNavigation
import trucker.feature.parking.availability.domain.ParkingAvailabilityNavigation
import trucker.feature.place.refinement.domain.PlaceRefinementNavigation
import trucker.feature.poi.details.domain.PoiDetailsNavigation
import trucker.feature.poi.reviews.domain.PoiReviewsNavigation
import trucker.feature.profile.verification.domain.ProfileVerificationNavigation
import trucker.feature.report.domain.ReportNavigation
import trucker.feature.report.management.domain.ReportManagementNavigation
import trucker.feature.route.calculation.domain.RouteCalculationNavigation
import trucker.feature.route.cheapest.fuel.domain.CheapestFuelNavigation
import trucker.feature.route.plan.domain.RoutePlanNavigation
import trucker.feature.route.selection.domain.RouteSelectionNavigation
import trucker.feature.saved.domain.SavedNavigation
import trucker.feature.settings.domain.SettingsNavigation
import trucker.feature.share.domain.ShareNavigation
import trucker.feature.speed.domain.SpeedNavigation
import trucker.feature.truckspec.domain.TruckSpecNavigation
import trucker.feature.use.location.domain.UseLocationNavigation
import trucker.feature.weigh.stations.domain.WeighStationNavigation
import trucker.library.activity.device.ActivityQueue
import trucker.library.intent.params.domain.IntentParamsNavigation

/**
 * Implements every feature's navigation interface so one instance can serve them all. The second
 * ChatNavigation is fully qualified because its simple name clashes with the imported one.
 */
@Suppress("TooManyFunctions", "RedundantSuppression")
class Navigation(
    val activityQueue: ActivityQueue,
) : AddPlaceNavigation,
    AppRatingNavigation,
    AppUpdateNavigation,
    DebugNavigation,
    DiscoverNavigation,
    DisplayNavigation,
    DriverProfileNavigation,
    FavoriteDefinitionNavigation,
    FavoriteListNavigation,
    FeedbackNavigation,
    GuidanceFeatureNavigation,
    GuidanceNavigation,
    GuidanceSearchNavigation,
    GuidanceSettingsNavigation,
    HeadsUpNavigation,
    JobBoardNavigation,
    JobIntentNavigation,
    JobListNavigation,
    LandingNavigation,
    LegalNavigation,
    LocationNavigation,
    MapSettingsNavigation,
    NotificationNavigation,
    OfflineNavigation,
    ParkingAvailabilityNavigation,
    PlaceDetailNavigation,
    PlaceNavigation,
    PlaceRefinementNavigation,
    PoiDetailsNavigation,
    PoiReviewsNavigation,
    ProfileVerificationNavigation,
    ReportNavigation,
    ReportManagementNavigation,
    ResumeGuidanceNavigation,
    RouteCalculationNavigation,
    RouteDefinitionNavigation,
    RoutePlanNavigation,
    RouteSelectionNavigation,
    SavedNavigation,
    SettingsNavigation,
    ShareNavigation,
    SpeedNavigation,
    TruckSpecNavigation,
    UseLocationNavigation,
    ChatNavigation,
    trucker.feature.chat.domain.ChatNavigation,
    BottomNavigation,
    WeighStationNavigation,
    CheapestFuelNavigation,
    JobApplyNavigation,
    IntentParamsNavigation {

    // Navigates only if the action is known and does not lead to the current destination.
    private fun NavHostController.navigateSafe(
        actionId: Int,
        bundle: Bundle? = null,
    ) {
        // Looks up the action on the current destination first, then among the graph's own
        // actions. When neither has it, nothing happens, so an unreachable action is dropped
        // instead of making navigate throw.
        val action = currentDestination?.getAction(actionId) ?: graph.getAction(actionId)
        if (action != null) {
            // Skips an action that leads to where we already are, so a repeated request does not
            // stack a second copy. With no current destination the ids never match, so navigation
            // goes ahead.
            if (currentDestination?.id != action.destinationId) {
                navigate(actionId, bundle)
            }
        }
    }

    /**
     * The Boolean from navigateUp is discarded, so callers cannot tell whether anything was
     * popped.
     */
    fun goBack() = this.withNavController { it.navigateUp() }

    override fun goToDiscover() {
        this.withNavController { navController ->
            when (navController.currentDestination?.id) {
                R.id.drivingDashboardFragment -> navController.navigateSafe(
                    R.id.action_driving_dashboard_to_discover,
                )

                R.id.navigationFragment -> navController.navigateSafe(
                    R.id.action_navigation_to_discover,
                )

                // Already on discover, so nothing is done.
                R.id.discoverFragment -> {
                }

                R.id.navigationSearchFragment -> navController.navigateSafe(
                    R.id.action_navigationSearch_to_discover,
                )
                else -> navController.navigateSafe(R.id.action_driving_dashboard_to_discover)
            }
        }
    }

    override fun goToGuidance() {
        this.withNavController { navController ->
            when (navController.currentDestination?.id) {
                // Discover reuses the POI overview action id. It only navigates if that id
                // resolves from discover or from the graph.
                R.id.poiOverviewFragment,
                R.id.discoverFragment,
                -> navController.navigateSafe(R.id.action_poi_overview_to_guidance)

                R.id.guidanceFragment -> {} // NOP
                else -> {}
            }
        }
    }

    /**
     * No destination check here, so this relies entirely on navigateSafe ignoring the action when
     * it cannot be resolved.
     */
    override fun goToRouteDefinition() {
        this.withNavController {
            it.navigateSafe(R.id.action_navigationSearchFragment_to_routeDefinitionFragment)
        }
    }

    fun goToGuidance(query: String) {
        this.withNavController { navController ->
            val bundle = bundleOf("query" to query)
            when (navController.currentDestination?.id) {
                // The search query is passed only from guidance. Calls from any other destination
                // do nothing.
                R.id.guidanceFragment -> navController.navigateSafe(
                    R.id.action_guidance_to_guidanceSearch,
                    bundle,
                )
                else -> {
                }
            }
        }
    }

    fun goToPoiReview(rating: Int) {
        this.withNavController { navController ->
            val actionId = when (navController.currentDestination?.id) {
                R.id.discoverFragment -> R.id.action_discoverFragment_to_poiReview
                R.id.guidanceFragment -> R.id.action_guidance_to_poiReview
                R.id.poiOverviewFragment -> R.id.action_poiOverview_to_poiReview
                else -> return@withNavController
            }
            navController.navigateSafe(actionId, bundleOf("rating" to rating))
        }
    }

    fun goToShowText(text: String) {
        this.withNavController { navController ->
            if (navController.currentDestination?.id == R.id.remoteConfigFragment) {
                navController.navigateSafe(
                    R.id.action_remote_config_to_show_text,
                    bundleOf("text" to text),
                )
            }
        }
    }

    /**
     * The block is added before processQueue is called, so it is already queued when processing
     * starts. It runs only when the queue hands it a NavHostController, not necessarily during
     * this call.
     */
    fun withNavController(block: (NavHostController) -> Unit) {
        activityQueue.queue.add { block(it) }
        activityQueue.processQueue()
    }
}
