/*
 * Holds one navigation request, chosen by an integer code, that runs against whichever
 * NavHostController it is given. The code is fixed when the object is built, and invoke branches
 * on it. Most branches read the controller's current destination id and call
 * navigation.navigateSafe with the action that belongs to that screen. A few branches call
 * navigateSafe whatever the current screen is, and a few first try popBackStack so that an
 * existing entry is reused. Nothing is stored between calls beyond the two constructor values, so
 * one instance can run any number of times.
 */
package trucker.app.device

import androidx.navigation.NavHostController
import com.truckersreport.hammer.R

/**
 * A function object taking a NavHostController, so it can be passed wherever a (NavHostController)
 * -> Unit is expected. The navigation field is the object whose navigateSafe makes every forward
 * move, and classId selects one of 29 numbered cases or the catch-all branch.
 */
class `Navigation$$ExternalSyntheticLambda5`(
    private val navigation: Navigation,
    private val classId: Int,
) : (NavHostController) -> Unit {

    /**
     * Reads navController.currentDestination afresh in each case, so the result depends on the
     * screen showing when invoke runs, not when the object was built. In cases written as when
     * blocks without an else, a current screen that is not listed, or a null destination, leaves
     * the controller untouched.
     */
    override fun invoke(navController: NavHostController) {
        // Codes 0 to 28 each have their own case. Every other value, including negative numbers,
        // reaches the final else branch.
        when (classId) {
            // Only acts from the report detail screen, where it opens the report type list.
            0 -> {
                when (navController.currentDestination?.id) {
                    R.id.reportDetailFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_reportDetail_to_reportTypeList
                        )
                }
            }
            // Opens audio settings, but only when the settings screen is current.
            1 -> {
                when (navController.currentDestination?.id) {
                    R.id.settingsFragment ->
                        navigation.navigateSafe(navController, R.id.action_settings_to_audioSettings)
                }
            }
            // Moves from the job intent profile screen to the job thanks screen, and only from
            // there.
            2 -> {
                when (navController.currentDestination?.id) {
                    R.id.jobIntentProfileFragment ->
                        navigation.navigateSafe(navController, R.id.action_jobProfileIntent_to_jobThanks)
                }
            }
            // Opens the local configuration screen from the debug screen and does nothing from any
            // other screen.
            3 -> {
                when (navController.currentDestination?.id) {
                    R.id.debugFragment ->
                        navigation.navigateSafe(navController, R.id.action_debug_to_local_config)
                }
            }
            4 -> {
                // A guard against stacking a second copy of discover on top of itself. A null
                // destination id is not equal to the discover id, so with no current destination
                // the global action is still sent.
                if (navController.currentDestination?.id != R.id.discoverFragment) {
                    navigation.navigateSafe(navController, R.id.action_global_DiscoverFragment)
                }
            }
            // Acts only on the report detail screen, this time to reach the report removal
            // confirmation.
            5 -> {
                when (navController.currentDestination?.id) {
                    R.id.reportDetailFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_reportDetail_to_reportRemoveConfirm
                        )
                }
            }
            // From the route name definition screen, leads to the screen for a route name that is
            // already taken.
            6 -> {
                when (navController.currentDestination?.id) {
                    R.id.routeNameDefinitionFragment ->
                        navigation.navigateSafe(navController, R.id.action_routeNameDefinition_to_routeNameTaken)
                }
            }
            // Three different screens lead to the same location permission denied screen. Each has
            // its own action id, so the current screen decides which action is passed to
            // navigateSafe.
            7 -> {
                when (navController.currentDestination?.id) {
                    R.id.waypointDefinitionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_waypointDefinition_to_locationPermissionDenied
                        )
                    R.id.noLocationPermissionDescriptionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_noPermission_to_locationPermissionDenied
                        )
                    R.id.useLocationFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_useLocation_to_locationPermissionDenied
                        )
                }
            }
            // Reaches the favorite list from three screens. The saved screen and the waypoint
            // definition screen use a plain forward action.
            8 -> {
                when (navController.currentDestination?.id) {
                    R.id.savedFragment ->
                        navigation.navigateSafe(navController, R.id.action_saved_to_favoriteList)
                    R.id.waypointDefinitionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_waypointDefinition_to_favoriteList
                        )
                    R.id.favoriteNameDefinitionFragment -> {
                        // Try to go back to the favorite list before navigating to it anew
                        val success = navController.popBackStack(R.id.favoriteListFragment, false)
                        // popBackStack with inclusive set to false returns true when a favorite
                        // list entry was found and everything above it was removed, leaving that
                        // entry on top. Only when no such entry exists is a new favorite list
                        // screen pushed through the forward action.
                        if (!success) {
                            navigation.navigateSafe(
                                navController,
                                R.id.action_favoriteNameDefinition_to_favoriteList
                            )
                        }
                    }
                }
            }
            // Sends the global action to the route cache mode warning without looking at the
            // current destination, so it runs from any screen or from none.
            9 -> {
                navigation.navigateSafe(navController, R.id.action_global_to_routeCacheModeWarning)
            }
            // Opens the debug screen from the about screen only.
            10 -> {
                when (navController.currentDestination?.id) {
                    R.id.aboutFragment ->
                        navigation.navigateSafe(navController, R.id.action_about_to_show_debug)
                }
            }
            // From route selection, leads to the description shown when far from the start.
            11 -> {
                when (navController.currentDestination?.id) {
                    R.id.routeSelectionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeSelection_to_farFromStartDescription
                        )
                }
            }
            // Only the landing screen leads to the profile web verification step here.
            12 -> {
                when (navController.currentDestination?.id) {
                    R.id.landingFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_landing_to_profile_web_verification
                        )
                }
            }
            // Four screens open map settings. The settings screen uses an action that targets the
            // map view settings, while discover, guidance and heads-up each have their own action
            // to map settings.
            13 -> {
                when (navController.currentDestination?.id) {
                    R.id.discoverFragment ->
                        navigation.navigateSafe(navController, R.id.action_discover_to_mapSettings)
                    R.id.guidanceFragment ->
                        navigation.navigateSafe(navController, R.id.action_guidance_to_mapSettings)
                    R.id.headsUpFragment ->
                        navigation.navigateSafe(navController, R.id.action_headsUp_to_mapSettings)
                    R.id.settingsFragment ->
                        navigation.navigateSafe(navController, R.id.action_settings_to_mapViewSettings)
                }
            }
            // Asks for confirmation to resume guidance, but only from the discover screen.
            14 -> {
                when (navController.currentDestination?.id) {
                    R.id.discoverFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_discover_to_guidanceResumeConfirmation
                        )
                }
            }
            15 -> {
                // Works like the discover case above: heads-up is not pushed again when it is
                // already showing, and a null destination still triggers the global action.
                if (navController.currentDestination?.id != R.id.headsUpFragment) {
                    navigation.navigateSafe(navController, R.id.action_global_to_heads_up)
                }
            }
            // The driver profile is reached from either the job list or the profile finish screen,
            // each through its own action.
            16 -> {
                when (navController.currentDestination?.id) {
                    R.id.jobListFragment ->
                        navigation.navigateSafe(navController, R.id.action_jobList_to_driverProfile)
                    R.id.profileFinishFragment ->
                        navigation.navigateSafe(navController, R.id.action_finish_to_driverProfile)
                }
            }
            // Opens the road exit labels settings from map settings only.
            17 -> {
                when (navController.currentDestination?.id) {
                    R.id.mapSettingsFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_mapSettings_to_roadExitLabelsSettings
                        )
                }
            }
            // The governed speed screen is reached from route definition or from truck settings.
            18 -> {
                when (navController.currentDestination?.id) {
                    R.id.routeDefinitionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeDefinition_to_governedSpeed
                        )
                    R.id.truckSettingFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_truck_setting_to_governed_speed
                        )
                }
            }
            // Eight screens can start a route calculation. Each uses the action that goes from
            // that screen to the calculation, and any other screen gets no navigation.
            19 -> {
                when (navController.currentDestination?.id) {
                    R.id.guidanceResumeConfirmationFragment -> {
                        // Go through the route definition on the way to the calculation
                        navigation.navigateSafe(
                            navController,
                            R.id.action_guidanceResumeConfirmation_to_routeDefinition
                        )
                        // The second action is the same one the route definition branch below
                        // uses, so from the resume confirmation screen the two calls run in this
                        // order, first to route definition and then on to calculation.
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeDefinition_to_routeCalculation
                        )
                    }
                    R.id.routeDefinitionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeDefinition_to_routeCalculation
                        )
                    R.id.farFromStartDescriptionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_farFromStartDescription_to_routeCalculation
                        )
                    R.id.routeItemOverviewFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeItemOverview_to_routeCalculation
                        )
                    R.id.cheapestFuelFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_cheapestFuel_to_routeCalculation
                        )
                    R.id.poiOverviewFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_poiOverview_to_routeCalculation
                        )
                    R.id.routeSelectionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeSelection_to_routeCalculation
                        )
                    R.id.placeRefinementFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_placeRefinement_to_routeCalculation
                        )
                }
            }
            // Sends the guidance-to-rate-app action whatever the current destination is, without
            // checking that guidance is the screen showing.
            20 -> {
                navigation.navigateSafe(navController, R.id.action_guidance_to_rateApp)
            }
            // Seven screens can lead to the description shown when there is no location fix. The
            // action id is chosen by the current screen, and from any other screen nothing
            // happens.
            21 -> {
                when (navController.currentDestination?.id) {
                    R.id.guidanceResumeConfirmationFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_guidanceResumeConfirmation_to_noLocationFixDescription
                        )
                    R.id.routeDefinitionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeDefinition_to_noLocationFixDescription
                        )
                    R.id.routeSelectionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeSelection_to_noLocationFixDescription
                        )
                    R.id.guidanceFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_guidance_to_noLocationFixDescription
                        )
                    R.id.waypointDefinitionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_waypointDefinition_to_noLocationFixDescription
                        )
                    R.id.switchRouteWarningFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_switchRouteWarning_to_noLocationFixDescription
                        )
                    R.id.discoverFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_discoverFragment_to_noLocationFixDescription
                        )
                }
            }
            // The switch route warning opens from five screens, each with its own action. No
            // branch is listed for the warning screen itself, so invoking this case while it is
            // current does nothing.
            22 -> {
                when (navController.currentDestination?.id) {
                    R.id.favoriteListFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_favoriteList_to_switchRouteWarning
                        )
                    R.id.guidanceFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_guidance_to_switchRouteWarning
                        )
                    R.id.poiOverviewFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_poiOverview_to_switchRouteWarning
                        )
                    R.id.savedRouteListFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_savedRouteList_to_switchRouteWarning
                        )
                    R.id.discoverFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_discoverFragment_to_switchRouteWarning
                        )
                }
            }
            // A route is named from either route selection or guidance.
            23 -> {
                when (navController.currentDestination?.id) {
                    R.id.routeSelectionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeSelection_to_routeNameDefinition
                        )
                    R.id.guidanceFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_guidance_to_routeNameDefinition
                        )
                }
            }
            // From report detail, opens the report save confirmation. This is the third case that
            // acts only from that screen, after codes 0 and 5.
            24 -> {
                when (navController.currentDestination?.id) {
                    R.id.reportDetailFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_reportDetail_to_reportSaveConfirm
                        )
                }
            }
            // Profile verification opens from guidance or from the job intent screen.
            25 -> {
                when (navController.currentDestination?.id) {
                    R.id.guidanceFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_guidance_to_profile_verification
                        )
                    R.id.jobIntentFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_jobIntent_to_profile_verification
                        )
                }
            }
            // The only when block with an else branch. The six listed screens use their own
            // actions, and every other screen, including a null destination, falls back to the
            // global guidance action, so this code always makes a navigateSafe call.
            26 -> {
                when (navController.currentDestination?.id) {
                    R.id.settingsFragment ->
                        navigation.navigateSafe(navController, R.id.action_settings_to_guidance)
                    R.id.switchRouteWarningFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_switchRouteWarning_to_guidance
                        )
                    R.id.guidanceSearchFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_guidanceSearch_to_guidance
                        )
                    R.id.routeCacheModeWarningFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeCacheModeWarning_to_guidance
                        )
                    R.id.routeSelectionFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_routeSelection_to_guidance
                        )
                    R.id.feedbackSuccessFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_feedbackSuccess_to_guidance
                        )
                    else ->
                        navigation.navigateSafe(navController, R.id.action_global_to_guidance)
                }
            }
            // Nothing at all happens when the saved screen is already current.
            27 -> {
                if (navController.currentDestination?.id != R.id.savedFragment) {
                    // Try to go back to a guidance if present, else to discover
                    val success = navController.popBackStack(R.id.guidanceFragment, false)
                    // When no guidance entry is on the back stack, the code tries discover
                    // instead. The result of that second pop is not checked.
                    if (!success) {
                        navController.popBackStack(R.id.discoverFragment, false)
                    }
                    // Runs whether or not either pop found its target, so the saved screen is
                    // pushed on top of whatever stack remains.
                    navigation.navigateSafe(navController, R.id.action_global_to_saved)
                }
            }
            // The job intent screen opens from the job list or from profile verification.
            28 -> {
                when (navController.currentDestination?.id) {
                    R.id.jobListFragment ->
                        navigation.navigateSafe(navController, R.id.action_jobList_to_job_intent)
                    R.id.profileVerificationFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_profileVerification_to_job_intent
                        )
                }
            }
            else -> {
                // Reached by any code above 28 or below 0. The updating progress screen opens from
                // either the update available screen or the updating error screen.
                when (navController.currentDestination?.id) {
                    R.id.updateAvailableFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_mapsUpdateAvailable_to_updatingProgress
                        )
                    R.id.updatingErrorFragment ->
                        navigation.navigateSafe(
                            navController,
                            R.id.action_updatingError_to_updatingProgress
                        )
                }
            }
        }
    }
}
