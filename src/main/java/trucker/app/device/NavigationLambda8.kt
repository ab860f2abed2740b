/*
 * Performs one navigation chosen by classId, usually only when the controller's current
 * destination is one of the screens that define the matching action. The destination id is read
 * once before any navigation, so each branch compares against the starting screen, and each action
 * id is handed to navigation.navigateSafe. Branches 10 and 12 navigate from any screen, branch 8
 * from any screen except guidance, and branch 7 can chain a pop and two navigations.
 */
package trucker.app.device

import androidx.navigation.NavHostController

import com.truckersreport.hammer.R

// Each classId selects the navigation performed from the current destination.
class `Navigation$$ExternalSyntheticLambda8`(
    private val navigation: Navigation,
    private val classId: Int
) : (NavHostController) -> Unit {
    override fun invoke(controller: NavHostController) {
        // This is null when the controller has no current destination; then every equality check
        // below fails, and only branch 8 or the unconditional branches navigate.
        val id = controller.currentDestination?.id
        // Within a branch the checks are separate ifs, but because id is captured once and
        // distinct resource ids differ, at most one of them matches.
        when (classId) {
            0 -> {
                if (id == R.id.driversReportsFragment) navigation.navigateSafe(
                    controller,
                    R.id.action_reportsList_to_reportDetail
                )
            }

            // The new-report route is reached from either guidance or location-purpose choice,
            // each through its own action.
            1 -> {
                if (id == R.id.guidanceFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_guidance_to_routingNewReport
                    )

                if (id == R.id.chooseLocationPurposeFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_chooseLocationPurpose_to_routingNewReport
                    )
            }

            // Both the review-save screen and the review screen lead to the saved confirmation.
            2 -> {
                if (id == R.id.poiReviewSaveFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_poiReviewSave_to_poiReviewSaved
                    )

                if (id == R.id.poiReviewFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_poiReview_to_poiReviewSaved
                    )
            }

            // Settings and the active-guidance warning lead to truck settings, while discover
            // leads to truck presets instead, so classId 3 has two different targets.
            3 -> {
                if (id == R.id.settingsFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_settings_to_truckSetting
                    )
                }
                if (id == R.id.guidanceActiveWarningFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_guidanceActiveWarning_to_truckSetting
                    )
                }
                if (id == R.id.discoverFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_discoverFragment_to_truckPresets
                    )
                }
            }

            // The saved, save-confirm warning and remove warning screens each use their own action
            // to reach the drivers' reports list.
            4 -> {
                if (id == R.id.savedFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_saved_to_driversReportsList
                    )

                if (id == R.id.reportSaveWarningFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_reportSaveConfirm_to_driversReportsList
                    )

                if (id == R.id.reportRemoveWarningFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_reportRemove_to_driversReportsList
                    )
            }

            // Branches 5 and 9 both start from map settings, leading to landmarks and to terrain
            // respectively.
            5 -> {
                if (id == R.id.mapSettingsFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_mapSettings_to_landmarksSettings
                    )
            }

            // The full review list is reachable from discover, POI overview or guidance.
            6 -> {
                if (id == R.id.discoverFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_discoverFragment_to_poiReviewsFullList
                    )

                if (id == R.id.poiOverviewFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_poiOverview_to_poiReviewsFullList
                    )

                if (id == R.id.guidanceFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_guidance_to_poiReviewsFullList
                    )
            }

            7 -> {
                if (id == R.id.settingsFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_settings_to_routeSettings
                    )
                }
                if (id == R.id.routeDefinitionFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeDefinition_to_routeSettings
                    )
                }
                // Here route settings is reached in three steps: pop back to discover, which is
                // kept because inclusive is false, open settings through the global action, then
                // apply the same settings-to-route-settings action this branch uses from settings.
                if (id == R.id.guidanceActiveWarningFragment) {
                    // The Boolean result is not checked; if discover is not on the back stack,
                    // nothing is popped and the two navigations still run.
                    controller.popBackStack(R.id.discoverFragment, inclusive = false)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_global_to_settings
                    )
                    navigation.navigateSafe(
                        controller,
                        R.id.action_settings_to_routeSettings
                    )
                }
            }

            8 -> {
                // Negated test: any destination other than guidance, including none at all, opens
                // waypoint definition.
                if (id != R.id.guidanceFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_global_waypointDefinitionFragment
                    )
                }
            }

            9 -> {
                if (id == R.id.mapSettingsFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_mapSettings_to_terrainSettings
                    )
            }

            // No destination check: the settings-to-about action is attempted from whatever screen
            // is current.
            10 -> {
                navigation.navigateSafe(
                    controller,
                    R.id.action_settings_to_about
                )
            }

            // Seven screens can open place refinement, each through its own action; a destination
            // outside this list leaves the branch without navigating.
            11 -> {
                if (id == R.id.reportDetailFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_reportDetail_to_placeRefinement
                    )

                if (id == R.id.waypointDefinitionFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_waypointDefinition_to_placeRefinement
                    )

                if (id == R.id.placeStreetViewFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_placeStreetView_to_placeRefinement
                    )

                if (id == R.id.favoriteListFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_favoriteList_to_placeRefinement
                    )

                if (id == R.id.routeDefinitionFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeDefinition_to_placeRefinement
                    )

                if (id == R.id.routeSelectionFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeSelection_to_placeRefinement
                    )

                if (id == R.id.guidanceFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_guidance_to_placeRefinement
                    )
            }

            // Unconditional, like branch 10, using a global action to the continue-route
            // confirmation.
            12 -> {
                navigation.navigateSafe(
                    controller,
                    R.id.action_global_to_continueRouteConfirmation
                )
            }

            // Only the POI review screen opens photo selection.
            13 -> {
                if (id == R.id.poiReviewFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_poiReview_to_selectPhoto
                    )
                }
            }

            else -> {
                // Every classId outside 0 to 13, negative ones included, lands here and opens the
                // rating booster only from the landing screen.
                if (id == R.id.landingFragment)
                    navigation.navigateSafe(
                        controller,
                        R.id.action_landingFragment_to_ratingBooster
                    )
            }
        }
    }
}

/** The name the depot code uses for this switch. */
typealias NavigationExternalSyntheticLambda8 = `Navigation$$ExternalSyntheticLambda8`
