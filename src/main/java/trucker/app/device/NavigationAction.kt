/*
 * Turns an integer selector into one navigation move on a NavHostController through a single when
 * over classId. Most selectors first read the controller's current destination and pass a matching
 * R.id action to Navigation.navigateSafe, so one selector can lead from several source screens to
 * one target. A few selectors pass their action without any screen check, and two branches pop the
 * back stack directly. The instance holds only the Navigation object and the selector, both fixed
 * at construction, and keeps nothing between calls. Every selector outside 0 to 28 takes a closing
 * branch that removes back stack entries and then requests the route name result screen.
 */
package trucker.app.device

import androidx.navigation.NavHostController
import com.truckersreport.hammer.R

/**
 * Performs the navigation step selected by [classId], usually only when the
 * controller's current destination matches the expected source screen.
 */
class `Navigation$$ExternalSyntheticLambda4`(
    private val navigation: Navigation,
    private val classId: Int
) : (NavHostController) -> Unit {

    /**
     * Most branches read the current destination id and match it against R.id
     * destination ids. When currentDestination is null the value is null and no id matches. An id
     * that matches no listed screen is also ignored without error, so a wrong classId or screen
     * leaves navigation unchanged.
     */
    override fun invoke(navigationController: NavHostController) {
        // classId picks exactly one branch per call. Values 0 to 28 have their own cases, and
        // every other Int, negatives included, reaches the else branch at the end, which acts
        // without matching any screen.
        when (classId) {
            // Case 0 makes no destination check here and hands the unit settings action straight
            // to navigateSafe, whatever screen is currently shown.
            0 -> {
                navigation.navigateSafe(navigationController, R.id.action_settings_to_unitSettings)
            }

            1 -> {
                // The id is read at call time, so the check reflects the screen shown when invoke
                // runs, not when this instance was built.
                val destinationId =
                    navigationController.currentDestination?.id
                // Example: on addPlaceFragment the savePlace action is requested. Once the
                // controller shows savePlace, a second invoke finds a different id and does
                // nothing, so no second save screen is requested.
                if (destinationId == R.id.addPlaceFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_addPlace_to_savePlace
                    )
                }
            }

            2 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 2 only leaves the job list screen for the apply screen; from jobApply
                // itself or any other screen it is a no-op.
                if (destinationId == R.id.jobListFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_jobOffersList_to_jobApply
                    )
                }
            }

            3 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // landingFragment is also a source in cases 4 and 16, so classId alone decides
                // whether landing goes to notification, discover or update available.
                if (destinationId == R.id.landingFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_landing_to_notification
                    )
                }
            }

            4 -> {
                // Case 4 gathers the routes back to the discover screen, and each source screen
                // needs its own action id. For example, guidanceFragment uses
                // action_guidance_to_discover and notificationFragment uses
                // action_notification_to_discover.
                val destinationId = navigationController.currentDestination?.id

                when (destinationId) {
                    R.id.landingFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_landing_to_discover
                        )
                    }
                    R.id.profileWebVerificationFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_profileVerificationWeb_to_discover
                        )
                    }
                    R.id.settingsFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_settings_to_discover
                        )
                    }
                    R.id.guidanceFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_guidance_to_discover
                        )
                    }
                    R.id.waypointDefinitionFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_waypointDefinition_to_discover
                        )
                    }
                    R.id.feedbackSuccessFragment -> {
                        // With inclusive false, popBackStack removes the entries above the most
                        // recent discoverFragment and keeps discoverFragment on top. It returns
                        // false only when nothing was popped, such as when discover is not on the
                        // stack, and only then is the forward action requested. Example: a stack
                        // of discover, generalFeedback, feedbackSuccess becomes just discover,
                        // with no new entry added.
                        if (!navigationController.popBackStack(R.id.discoverFragment, false)) {
                            navigation.navigateSafe(
                                navigationController,
                                R.id.action_feedbackSuccess_to_discover
                            )
                        }
                    }
                    R.id.routeDefinitionFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_routeDefinition_to_discover
                        )
                    }
                    R.id.driversReportsFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_reportsList_to_discover
                        )
                    }
                    R.id.jobIntentFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_jobIntent_to_discoverFragment
                        )
                    }
                    R.id.startUsingFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_startUsing_to_discoverFragment
                        )
                    }
                    R.id.ratingBoosterFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_ratingBooster_to_discoverFragment
                        )
                    }
                    R.id.notificationFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_notification_to_discover
                        )
                    }
                }
            }

            5 -> {
                // Case 5 leads to the waypoint definition screen from discover, route definition
                // or the favorites list, and from place refinement it goes back rather than
                // forward.
                val destinationId =
                    navigationController.currentDestination?.id
                when (destinationId) {
                    R.id.discoverFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_discover_to_waypointDefinition
                        )
                    }
                    R.id.routeDefinitionFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_routeDefinition_to_waypointDefinition
                        )
                    }
                    R.id.favoriteListFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_favoriteList_to_waypointDefinition
                        )
                    }
                    R.id.placeRefinementFragment -> {
                        // From placeRefinementFragment the code returns to an existing
                        // waypointDefinitionFragment and keeps it on top instead of opening a new
                        // one. If none is on the stack, nothing is popped and the call returns
                        // false.
                        if (!navigationController.popBackStack(
                                R.id.waypointDefinitionFragment,
                                false
                            )
                        ) {
                            // This fallback removes only the top entry, which here is the place
                            // refinement screen itself.
                            navigationController.popBackStack()
                        }
                    }
                }
            }

            6 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 6 opens display settings only from settingsFragment, so a repeated invoke
                // from display settings does nothing.
                if (destinationId == R.id.settingsFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_settings_to_displaySettings
                    )
                }
            }

            7 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // The downloading error screen is requested only while the country detail screen
                // is current.
                if (destinationId == R.id.countryDetailFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_countryDetail_to_downloadingErrorFragment
                    )
                }
            }

            8 -> {
                // Like case 0, case 8 checks no screen, so the confirm-remove action is requested
                // from whatever destination is shown.
                navigation.navigateSafe(
                    navigationController,
                    R.id.action_savedRouteList_to_confirm_remove
                )
            }

            9 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 9 reaches guidance settings from two screens, display settings and
                // guidance, each through its own action id.
                when (destinationId) {
                    R.id.displaySettingsFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_displaySettings_to_guidanceSettings
                        )
                    }
                    R.id.guidanceFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_guidance_to_guidanceSettings
                        )
                    }
                }
            }

            10 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 10 moves from a report's detail screen to the report updated screen and
                // does nothing elsewhere.
                if (destinationId == R.id.reportDetailFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_reportDetail_to_reportUpdated
                    )
                }
            }

            11 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 11 opens general feedback from settings, guidance or the rating booster.
                // Case 18 later leaves general feedback for feedback success, and case 4 takes
                // feedbackSuccessFragment back to discover.
                when (destinationId) {
                    R.id.settingsFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_settings_to_generalFeedback
                        )
                    }
                    R.id.guidanceFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_guidance_to_generalFeedback
                        )
                    }
                    R.id.ratingBoosterFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_ratingBooster_to_generalFeedback
                        )
                    }
                }
            }

            12 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // The cheapest fuel screen is reached only from route selection.
                if (destinationId == R.id.routeSelectionFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_routeSelection_to_cheapestFuel
                    )
                }
            }

            13 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 13 leads from five screens to the same location permission description. The
                // action id spellings differ: the discoverFragment and guidanceFragment ids carry
                // a Fragment suffix and the routeDefinition id does not, so any new source needs
                // its exact id.
                when (destinationId) {
                    R.id.routeDefinitionFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_routeDefinition_to_noLocationPermissionDescription
                        )
                    }
                    R.id.routeSelectionFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_routeSelection_to_noLocationPermissionDescription
                        )
                    }
                    R.id.discoverFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_discoverFragment_to_noLocationPermissionDescription
                        )
                    }
                    R.id.guidanceFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_guidanceFragment_to_noLocationPermissionDescription
                        )
                    }
                    R.id.poiOverviewFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_poiOverviewFragment_to_noLocationPermissionDescription
                        )
                    }
                }
            }

            14 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 14 moves from the new routing report screen to the routing quality report.
                if (destinationId == R.id.routingNewReportFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_newReport_to_routingQualityReport
                    )
                }
            }

            15 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 15 moves from truck preset editing to the save changes screen. Cases 28 and
                // 26 link to it: truck type goes to edit, edit goes to save changes, and save
                // changes goes back to truck types.
                if (destinationId == R.id.truckEditPresetFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_edit_to_SaveChanges
                    )
                }
            }

            16 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 16 requests the update available screen only from landing.
                if (destinationId == R.id.landingFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_landing_to_updateAvailable
                    )
                }
            }

            17 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 17 requests the update route action only while guidance is shown.
                if (destinationId == R.id.guidanceFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_guidance_to_updateRoute
                    )
                }
            }

            18 -> {
                // Case 18 has no screen check, so the feedback success action is requested from
                // any current destination.
                navigation.navigateSafe(
                    navigationController,
                    R.id.action_generalFeedback_to_feedbackSuccess
                )
            }

            19 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 19 leads from the discover screen to the appreciative report screen.
                if (destinationId == R.id.discoverFragment) {
                    navigation.navigateSafe(
                        navigationController, R.id.action_discoverFragment_to_reportAppreciative
                    )
                }
            }

            20 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // mapSettingsFragment is also the source in case 23, so case 20 leads to text size
                // settings and case 23 to vehicle restriction settings.
                if (destinationId == R.id.mapSettingsFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_mapSettings_to_textSizeSettings
                    )
                }
            }

            21 -> {
                // Case 21 makes no screen check, like the other action_global id in case 22.
                navigation.navigateSafe(
                    navigationController,
                    R.id.action_global_to_guidanceActiveWarning
                )
            }

            22 -> {
                // Case 22 requests the use location action from any screen.
                navigation.navigateSafe(
                    navigationController,
                    R.id.action_global_to_use_location
                )
            }

            23 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 23 opens vehicle restriction settings only from map settings.
                if (destinationId == R.id.mapSettingsFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_mapSettings_to_vehicleRestrictionSettings
                    )
                }
            }

            24 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 24 moves from the profile verification screen to start using, and case 4
                // later leads from startUsingFragment to discover.
                if (destinationId == R.id.profileVerificationFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_profileVerification_to_startUsing
                    )
                }
            }

            25 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // action_finish is requested only while profileFragment is current.
                if (destinationId == R.id.profileFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_finish
                    )
                }
            }

            26 -> {
                // Case 26 matches on the id directly, without a local value, with the same result
                // as the other cases.
                when (navigationController.currentDestination?.id) {
                    R.id.truckSettingFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_truck_setting_to_truck_type
                        )
                    }
                    R.id.routeDefinitionFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_routeDefinition_to_truckType
                        )
                    }
                    R.id.truckSaveChangesFragment -> {
                        navigation.navigateSafe(
                            navigationController,
                            R.id.action_saveChanges_to_truckTypes
                        )
                    }
                }
            }

            27 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // The remote config screen is requested only from the debug screen.
                if (destinationId == R.id.debugFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_debug_to_show_remote_config
                    )
                }
            }

            28 -> {
                val destinationId =
                    navigationController.currentDestination?.id
                // Case 28 moves from the truck type screen to preset editing, the start of the
                // chain described at case 15.
                if (destinationId == R.id.truckTypeFragment) {
                    navigation.navigateSafe(
                        navigationController,
                        R.id.action_truck_type_to_edit
                    )
                }
            }

            else -> {
                // With inclusive true, this removes the current destination itself, the topmost
                // entry with its id. When currentDestination is null, let skips the pop.
                navigationController.currentDestination?.id?.let {
                    navigationController.popBackStack(it, true)
                }
                // After the first pop, a route name definition screen that is now on top is
                // removed as well. Example: discover, routeNameDefinition, X becomes discover. If
                // routeNameDefinition was already the top entry, the first pop removed it and this
                // check looks at the screen below.
                if (navigationController.currentDestination?.id == R.id.routeNameDefinitionFragment) {
                    navigationController.popBackStack(R.id.routeNameDefinitionFragment, true)
                }
                // The result screen is requested through a global action id after the pops,
                // whatever screen remains.
                navigation.navigateSafe(
                    navigationController,
                    R.id.action_global_to_routeNameResult
                )
            }
        }
    }
}
