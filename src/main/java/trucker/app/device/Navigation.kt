/*
 * Serves many features' navigation interfaces from one class. Each request becomes a step on the
 * Navigation component of whichever activity the ActivityQueue hands over. Nearly every method
 * wraps its work in withNavController, which queues a block that later gets the controller through
 * the navHostController extension. withActivity queues blocks that need only the activity, for
 * intents, snackbars and finishing. Many moves pick an action from the current destination id and
 * go through navigateSafe, which checks that the action exists and does not lead to the screen
 * already shown. Others pop the back stack to a named destination, or pass the controller to
 * Navigation$$ExternalSyntheticLambda functions built with this and a number.
 */
package trucker.app.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.snackbar.Snackbar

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
import trucker.common.profile.model.ProfileStep
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.common.route.definition.domain.RouteDefinitionNavigation
import trucker.feature.app.rating.domain.AppRatingNavigation
import trucker.feature.debug.domain.DebugNavigation
import trucker.feature.discover.domain.DiscoverNavigation
import trucker.feature.display.domain.DisplayNavigation
import trucker.feature.favorite.definition.domain.FavoriteDefinitionNavigation
import trucker.feature.favorite.list.domain.FavoriteListNavigation
import trucker.feature.force.subscribe.domain.ForceSubscribeNavigation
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
 * One object implements every listed interface, so features that depend on different ones share
 * the same ActivityQueue and the same deferred navigation. Both ChatNavigation types are
 * implemented: the one from trucker.common.chat.domain and the one from
 * trucker.feature.chat.domain.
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
    ForceSubscribeNavigation,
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
    @JvmName("navigateSafeFrom")
    private fun NavHostController.navigateSafe(
        actionId: Int,
        bundle: Bundle? = null,
    ) {
        // A null current destination falls through to the graph lookup. NavController.navigate
        // throws IllegalArgumentException for an action it cannot resolve, so the null check turns
        // an unknown action into no move. The JvmName keeps this private extension from clashing
        // on the JVM with the public navigateSafe(controller, actionId, bundle), which has the
        // same parameters.
        val action = currentDestination?.getAction(actionId) ?: graph.getAction(actionId)
        if (action != null) {
            // Example: on discoverFragment, an action whose destinationId is discoverFragment is
            // dropped, so a repeated request does not push the current screen again.
            if (currentDestination?.id != action.destinationId) {
                navigate(actionId, bundle)
            }
        }
    }

    /**
     * navigateUp returns whether it moved; that result is dropped, since the queued block returns
     * Unit.
     */
    override fun goBack() = this.withNavController { it.navigateUp() }

    override fun goToDiscover() {
        // The branch is chosen by the destination shown when the queued block runs, not when
        // goToDiscover is called.
        this.withNavController { navController ->
            when (navController.currentDestination?.id) {
                R.id.drivingDashboardFragment -> navController.navigateSafe(
                    R.id.action_driving_dashboard_to_discover,
                )

                R.id.navigationFragment -> navController.navigateSafe(
                    R.id.action_navigation_to_discover,
                )

                // Already on discover: nothing happens.
                R.id.discoverFragment -> {
                }

                R.id.navigationSearchFragment -> navController.navigateSafe(
                    R.id.action_navigationSearch_to_discover,
                )
                // Every other screen takes its own action into discover.
                else -> `Navigation$$ExternalSyntheticLambda4`(this, 4)(navController)
            }
        }
    }

    override fun goToGuidance() {
        this.withNavController { navController ->
            when (navController.currentDestination?.id) {
                // Both ids share one action. From discoverFragment it is used only if that
                // destination or the graph defines action_poi_overview_to_guidance; otherwise
                // navigateSafe finds no action and nothing moves.
                R.id.poiOverviewFragment,
                R.id.discoverFragment,
                -> navController.navigateSafe(R.id.action_poi_overview_to_guidance)

                R.id.guidanceFragment -> {} // NOP
                // Settings, guidance search, the switch-route and cache-mode warnings, route
                // selection and feedback success each have their own action into guidance.
                else -> `Navigation$$ExternalSyntheticLambda5`(this, 26)(navController)
            }
        }
    }

    override fun goToRouteDefinition() {
        this.withNavController {
            // There is no destination check here: from a screen where neither the destination nor
            // the graph holds this action, the request does nothing.
            it.navigateSafe(R.id.action_navigationSearchFragment_to_routeDefinitionFragment)
        }
    }

    /**
     * Overloads the interface's goToGuidance(). The query reaches guidance search as the "query"
     * argument, and from any screen but guidance nothing moves.
     */
    fun goToGuidance(query: String) = withNavController(OpenGuidanceSearch(this, query, 0))

    fun goToPoiReview(rating: Int) {
        this.withNavController { navController ->
            val actionId = when (navController.currentDestination?.id) {
                R.id.discoverFragment -> R.id.action_discoverFragment_to_poiReview
                R.id.guidanceFragment -> R.id.action_guidance_to_poiReview
                R.id.poiOverviewFragment -> R.id.action_poiOverview_to_poiReview
                else -> return@withNavController
            }
            // Example: goToPoiReview(4) while guidanceFragment is shown follows
            // action_guidance_to_poiReview with rating = 4. From any screen not listed above, the
            // block returns early and the rating is dropped.
            navController.navigateSafe(actionId, bundleOf("rating" to rating))
        }
    }

    fun goToShowText(text: String) {
        this.withNavController { navController ->
            if (navController.currentDestination?.id == R.id.remoteConfigFragment) {
                // Only the remote config screen has a way to the text screen; from anywhere else
                // the text is dropped.
                navController.navigateSafe(
                    R.id.action_remote_config_to_show_text,
                    bundleOf("text" to text),
                )
            }
        }
    }

    /**
     * The block is added before processQueue is called, so it is already queued when processing
     * starts. It runs only when the queue hands it an activity, not necessarily during this call,
     * and gets the NavHostController of that activity's NavHostFragment.
     */
    fun withNavController(block: (NavHostController) -> Unit) {
        // Each queued entry receives an Activity and resolves the controller at that moment, so
        // the controller belongs to the activity the block runs on.
        activityQueue.queue.add { block(it.navHostController) }
        activityQueue.processQueue()
    }

    /** Used by the action switches: [navigateSafe] on the given controller. */
    fun navigateSafe(controller: NavHostController, actionId: Int, bundle: Bundle? = null) =
        controller.navigateSafe(actionId, bundle)

    /**
     * Unlike withNavController, this goes through ActivityQueue.add and makes no processQueue call
     * here.
     */
    private fun withActivity(block: (Activity) -> Unit) = activityQueue.add(block)

    // Tabs of the bottom bar
    override fun goToExplore() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 4))
    override fun navigateToHeadsUp() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 15))
    override fun navigateToSaved() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 27))
    override fun navigateToMenu() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 27))

    // The profile wizard: at one step only, or the whole of it.
    private fun toProfile(step: ProfileStep?, singleStep: Boolean) = withNavController {
        // Navigates by destination id with plain navigate, not navigateSafe, so there is no check
        // of the current destination; profileStep may be null.
        it.navigate(R.id.profileFragment, bundleOf("profileStep" to step, "singleStep" to singleStep))
    }

    override fun navigateTo() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 28))
    /**
     * Opens the wizard at that step alone, while navigateToProfileWizard passes a null step and
     * singleStep false.
     */
    override fun navigateTo(step: ProfileStep) = toProfile(step, true)
    override fun goToDriverProfile() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 16))

    // From a job intent to its profile questions, from guidance (its finished summary) to profile verification; from elsewhere to the profile wizard.
    override fun goToProfile() = withNavController {
        // The destination is read when the block runs. Both listed screens hand the controller to
        // the same function; every other screen opens profileFragment by id, without
        // navigateSafe's checks.
        if (it.currentDestination?.id == R.id.jobIntentFragment || it.currentDestination?.id == R.id.guidanceFragment) `Navigation$$ExternalSyntheticLambda5`(this, 25)(it)
        else it.navigate(R.id.profileFragment)
    }

    override fun toGeneral() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 11))
    override fun toRateApp() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 20))
    override fun toSuccess() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 18))

    // The store app's listing, else the web listing; nothing when neither can be opened.
    override fun goToPlayStore() = withActivity { activity ->
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        // The web intent carries no flags; it is the fallback when no app answers the market
        // scheme.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
        // resolveActivity asks the package manager for a handler. The first intent that has one is
        // started; if neither has one, the call ends quietly.
        listOf(market, web).firstOrNull { it.resolveActivity(activity.packageManager) != null }?.let(activity::startActivity)
    }

    // Landing, once start-up has finished
    override fun goToNotification() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 3))
    override fun goToRatingBooster() = withNavController(`Navigation$$ExternalSyntheticLambda8`(this, 14))
    override fun goToProfileWebVerification() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 12))

    override fun showSwitchRouteWarning() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 22))
    override fun jobList() = withNavController { it.navigateSafe(R.id.action_settings_to_job_list) }

    override fun openOfflineMap() = withNavController { it.navigateSafe(R.id.action_offlineSettings_to_countryDetail) }

    override fun navigateToPlaceRefinement() = withNavController(`Navigation$$ExternalSyntheticLambda8`(this, 11))

    // Back from place refinement to the waypoint search (its list or its results).
    override fun goBackToSearch() = withNavController { it.popBackStack(R.id.waypointDefinitionFragment, false) }
    /**
     * goBackToSearch pops with inclusive false, so waypointDefinitionFragment stays on top. If
     * that destination is not on the back stack, popBackStack returns false and nothing changes,
     * and the same holds for this alias.
     */
    override fun goBackToSearchResults() = goBackToSearch()

    override fun goToFeedbackFeature() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 11))
    override fun openLocalConfig() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 3))
    override fun openRemoteConfig() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 27))
    override fun openUsageStats() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 21))
    override fun showText(text: String) = goToShowText(text)

    override fun toConfirmRemove() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 7))
    override fun toSearchLocation() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 5))

    // Guidance
    // Leaves guidance: the guidance screen goes with whatever stands over it (the stop warning), else the top entry.
    override fun pop() = withNavController { if (!it.popBackStack(R.id.guidanceFragment, true)) it.popBackStack() }
    /**
     * The pop runs first, so the function then acts on the controller with guidance and everything
     * above it removed. The same function and number also serve toRouteCalculation, which does not
     * pop first.
     */
    override fun routeCalculation() = withNavController {
        it.popBackStack(R.id.guidanceFragment, true)
        `Navigation$$ExternalSyntheticLambda5`(this, 19)(it)
    }
    /**
     * actionId is looked up after the pop, so it must belong to the destination beneath guidance
     * or to the graph. Otherwise guidance is gone and nothing else moves.
     */
    override fun setBackNavigation(actionId: Int) = withNavController {
        it.popBackStack(R.id.guidanceFragment, true)
        it.navigateSafe(actionId)
    }
    /**
     * Only returns the action id; nothing is queued or navigated.
     */
    override fun toDrivingOptionSave() = R.id.action_routeSelection_to_routeNameDefinition
    override fun toItinerary() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 4))
    override fun toPoiDetail(): Int {
        // The navigation is only queued. The id is returned at once, whether or not the block has
        // run or moved.
        withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 20))
        return R.id.action_guidance_to_discover
    }

    override fun toLocationUnavailable() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 21))
    override fun toResumeGuidanceDialog() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 14))
    override fun mapSettingsNavigation() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 13))

    // Jobs
    override fun goBackToJobList() = withNavController { it.popBackStack(R.id.jobListFragment, false) }
    override fun goToIntent() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 28))
    override fun navigateToAppliedFeedBack() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 23))
    override fun navigateToExperience() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 2))
    /**
     * Built the same way as goToDriverProfile, with Navigation$$ExternalSyntheticLambda5 and 16.
     */
    override fun navigateToMyProfile() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 16))
    override fun navigateToProfileWizard() = toProfile(null, false)
    override fun navigateBack() = goBack()
    /**
     * Same pop as goBackToJobList: jobListFragment stays on top, and when it is not on the back
     * stack nothing changes.
     */
    override fun noNavigateJobList() = goBackToJobList()
    /**
     * Built the same way as navigateToAppliedFeedBack, with Navigation$$ExternalSyntheticLambda1
     * and 23.
     */
    override fun noNavigateWorkerProfile() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 23))

    // Map settings
    override fun openLandmarksSettings() = withNavController(`Navigation$$ExternalSyntheticLambda8`(this, 5))
    override fun openRoadExitLabelsSettings() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 17))
    override fun openTerrainSettings() = withNavController(`Navigation$$ExternalSyntheticLambda8`(this, 9))
    override fun openTextSizeSettings() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 20))
    override fun openTrafficFlowSettings() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 2))
    override fun openVehicleRestrictionSettings() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 23))

    override fun showStreetView() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 17))

    // POI details and reviews
    override fun toGuidance() = goToGuidance()
    override fun toPoiReviews() = withNavController(`Navigation$$ExternalSyntheticLambda8`(this, 6))
    override fun toReview(rating: Int) = goToPoiReview(rating)
    override fun toUnknownCurrentLocationAlert() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 13))
    /**
     * Pops back to guidance if it is on the back stack, keeping it; otherwise pops to discover. If
     * neither is there, both calls return false and the stack is unchanged.
     */
    override fun goToMap() = withNavController {
        if (!it.popBackStack(R.id.guidanceFragment, false)) it.popBackStack(R.id.discoverFragment, false)
    }
    override fun goToReview() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 13))
    override fun goToTakePhoto() = withNavController(`Navigation$$ExternalSyntheticLambda8`(this, 13))

    // Profile verification
    override fun exitApp() = withActivity { it.finishAffinity() }
    override fun goToConfirm() = withNavController { it.navigateSafe(R.id.action_profileVerification_to_startUsing) }
    override fun goToStartUsing() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 24))

    // Route calculation and selection
    override fun toRouteCalculation() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 19))
    /**
     * Built the same way as the block toPoiDetail queues, but returns no action id.
     */
    override fun navigateToPoiDetail() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 20))
    /**
     * requireViewById throws if the activity has no view with android.R.id.content. messageId goes
     * to the Snackbar.make overload that takes a string resource, shown for LENGTH_LONG.
     */
    override fun showMessage(messageId: Int) = withActivity {
        Snackbar.make(ActivityCompat.requireViewById<View>(it, android.R.id.content), messageId, Snackbar.LENGTH_LONG).show()
    }
    /**
     * Closes the description with navigateUp through goBack, the same as a plain back move.
     */
    override fun closeFarFromStartDescription() = goBack()
    override fun goToRecommendationOfCacheMode() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 9))
    override fun navigateToCheapestFuel() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 12))
    /**
     * Built the same way as showStreetView, with Navigation$$ExternalSyntheticLambda1 and 17.
     */
    override fun navigateToStreetView() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 17))
    override fun openFarFromStartDescription() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 11))

    // With singleTop an overview already on top is not opened again.
    override fun toRouteSummary(singleTop: Boolean) = withNavController {
        // Example: toRouteSummary(true) with routeItemOverviewFragment current does nothing.
        // toRouteSummary(false), or any other current screen, runs the function.
        if (!singleTop || it.currentDestination?.id != R.id.routeItemOverviewFragment) `Navigation$$ExternalSyntheticLambda1`(this, 16)(it)
    }

    // Location permission prompt
    override fun cancel() = withNavController(`Navigation$$ExternalSyntheticLambda5`(this, 7))
    override fun navigateToFineLocation() = withNavController(`Navigation$$ExternalSyntheticLambda4`(this, 22))

    override fun navigateToUpdate() = withNavController(`Navigation$$ExternalSyntheticLambda1`(this, 24))
    /**
     * navigateSafe tries the current destination and then the graph, so this works from any screen
     * where either holds the action.
     */
    override fun openStatusUpdate() = withNavController { it.navigateSafe(R.id.action_global_to_parkingStatusUpdate) }
    /**
     * Keeps discover on top; nothing changes when it is not on the back stack.
     */
    override fun popToMap() = withNavController { it.popBackStack(R.id.discoverFragment, false) }
}

/** The controller of the activity's NavHostFragment (layout main_activity). */
internal val Activity.navHostController: NavHostController
    get() = ((this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController as NavHostController

/** Opens guidance search with the query, from guidance only. */
class OpenGuidanceSearch(
    private val navigation: Navigation,
    private val query: String,
    private val classId: Int,
) : (NavHostController) -> Unit {
    override fun invoke(navController: NavHostController) {
        // The check uses the destination shown when the queued block runs, so a query requested
        // while guidance is not shown is dropped.
        if (navController.currentDestination?.id == R.id.guidanceFragment) {
            navigation.navigateSafe(navController, R.id.action_guidance_to_guidanceSearch, bundleOf("query" to query))
        }
    }
}
