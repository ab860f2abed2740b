/*
 * Turns a fixed numeric selector into one navigation step on a NavHostController. invoke branches
 * on classId, reads the controller's current destination, and picks the action id that leads from
 * that screen to the requested target. Almost every move goes through Navigation.navigateSafe, so
 * the action chosen here depends only on which fragment is on top when the call runs. A few
 * selectors pop the back stack first, so what is left on the stack decides whether the later
 * navigate call runs and which screen it starts from. The object holds only the Navigation
 * reference and the selector, so one instance can be invoked again and again.
 */
package trucker.app.device

import androidx.navigation.NavHostController
import com.truckersreport.hammer.R

/**
 * Function object over a NavHostController. classId is set at construction and picks exactly one
 * when branch in invoke. Values 0 to 28 are matched explicitly; any other value, negatives
 * included, lands in the job-list branch at the end.
 */
class `Navigation$$ExternalSyntheticLambda1`(private val navigation: Navigation, private val classId: Int) : (NavHostController) -> Unit {
    /**
     * Uses only the passed controller and the two constructor fields. It returns Unit, so callers
     * get no sign of whether a branch navigated or did nothing.
     */
    override fun invoke(controller: NavHostController) {
        // Each branch reads currentDestination itself. When the controller has no current
        // destination, the safe call gives null, so no equality test matches and only fallbacks or
        // negated checks act.
        when (classId) {
            // Route definition: each known screen uses its own action into routeDefinition, since
            // a local action id resolves only from the destination that declares it. The chain is
            // tested in order and the first matching id wins.
            0 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.chooseLocationPurposeFragment) {
                    navigation.navigateSafe(controller, R.id.action_global_to_routeDefinition)
                } else if (destination?.id == R.id.discoverFragment) {
                    navigation.navigateSafe(controller, R.id.action_discover_to_routeDefinition)
                } else if (destination?.id == R.id.farFromStartDescriptionFragment) {
                    navigation.navigateSafe(controller, R.id.action_farFromStartDescription_to_routeDefinition)
                } else if (destination?.id == R.id.favoriteListFragment) {
                    navigation.navigateSafe(controller, R.id.action_favoriteList_to_routeDefinition)
                } else if (destination?.id == R.id.switchRouteWarningFragment) {
                    navigation.navigateSafe(controller, R.id.action_switchRouteWarning_to_routeDefinition)
                } else if (destination?.id == R.id.routeSelectionFragment) {
                    navigation.navigateSafe(controller, R.id.action_routeSelection_to_routeDefinition)
                } else if (destination?.id == R.id.savedRouteListFragment) {
                    navigation.navigateSafe(controller, R.id.action_savedRouteList_to_routeDefinition)
                } else if (destination?.id == R.id.waypointDefinitionFragment) {
                    navigation.navigateSafe(controller, R.id.action_waypointDefinition_to_routeDefinition)
                } else if (destination?.id == R.id.settingsFragment) {
                    navigation.navigateSafe(controller, R.id.action_settings_to_routeDefinition)
                } else if (destination?.id == R.id.guidanceFragment) {
                    navigation.navigateSafe(controller, R.id.action_guidance_to_routeDefinition)
                } else if (destination?.id == R.id.poiOverviewFragment) {
                    // Goes back to route definition fragment
                    if (controller.popBackStack(R.id.cheapestFuelFragment, false)) {
                        // Its result is ignored. If routeDefinition is not on the stack, nothing
                        // is popped and cheapestFuel stays on top.
                        controller.popBackStack(R.id.routeDefinitionFragment, false)
                    } else if (!controller.popBackStack(R.id.savedFragment, true)) {
                        controller.popBackStack(R.id.poiOverviewFragment, true)
                    }
                    // Runs after whichever pops took place, so the global action starts from the
                    // new top of the stack and not from poiOverview.
                    navigation.navigateSafe(controller, R.id.action_global_to_routeDefinition)
                } else if (destination?.id == R.id.placeRefinementFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_placeRefinement_to_routeDefinition
                    )
                } else if (destination?.id == R.id.routeContinueConfirmationFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeContinueConfirmation_to_routeDefinition
                    )
                } else if (destination?.id == R.id.truckSaveChangesFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_saveChanges_to_routeDefinition
                    )
                } else if (destination?.id == R.id.guidanceStopWarningFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_guidanceStopWarning_to_routeDefinition
                    )
                } else {
                    // Any other destination, including none at all, uses this global action, whose
                    // id differs from the one used for chooseLocationPurpose and poiOverview.
                    navigation.navigateSafe(controller, R.id.action_global_routeDefinitionFragment)
                }
            }

            // Acts only from routeDefinition; from any other screen this selector does nothing.
            1 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.routeDefinitionFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeDefinition_to_locationServicesOff
                    )
                }
            }

            // Traffic flow settings open only from map settings. Selectors 3, 9, 10, 12, 13, 16,
            // 18, 19, 21 and 26 follow the same single-source pattern.
            2 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.mapSettingsFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_mapSettings_to_trafficFlowSettings
                    )
                }
            }

            3 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.updatingProgressFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_updatingProgress_to_updatingError
                    )
                }
            }

            // Route selection is reachable from four screens, each with its own action. From
            // anywhere else, routeSelection itself included, the call is a no-op.
            4 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.farFromStartDescriptionFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_farFromStartDescription_to_routeSelection
                    )
                } else if (destination?.id == R.id.routeDefinitionFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeDefinition_to_routeSelection
                    )
                } else if (destination?.id == R.id.guidanceFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_guidance_to_routeSelection
                    )
                } else if (destination?.id == R.id.routeCalculationFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeCalculation_to_routeSelection
                    )
                }
            }

            // Unconditional: the destination is not checked, so the move relies on navigateSafe
            // and on the current screen declaring this action.
            5 -> navigation.navigateSafe(controller, R.id.action_saved_to_savedRouteList)
            6 -> {
                val destination = controller.currentDestination
                // Hazard materials open from either truck settings or route definition; other
                // screens are ignored.
                if (destination?.id == R.id.truckSettingFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_truck_setting_to_hazard_materials
                    )
                } else if (destination?.id == R.id.routeDefinitionFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_routeDefinition_to_hazardMaterials
                    )
                }
            }

            // Also unconditional, like selector 5.
            7 -> navigation.navigateSafe(controller, R.id.action_favoriteList_to_favoriteRemoveConfirm)
            8 -> {
                val destination = controller.currentDestination
                // Negated test: navigates from every screen except guidance, including when there
                // is no current destination. From guidance nothing happens.
                if (destination?.id != R.id.guidanceFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_global_routeDefinitionFragment
                    )
                }
            }

            9 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.routingNewReportFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_newReport_to_addPlace
                    )
                }
            }

            10 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.offlineSettingsFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_offlineSettings_to_countryDetail
                    )
                }
            }

            11 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.displaySettingsFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_displaySettings_to_hudSettings
                    )
                } else if (destination?.id == R.id.guidanceFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_guidance_to_hudSettings
                    )
                }
            }

            12 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.settingsFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_settings_to_share
                    )
                }
            }

            13 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.poiReviewFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_poiReview_to_poiReviewSave
                    )
                }
            }

            // Global action with no destination check, so it can be issued from any screen in the
            // graph.
            14 -> navigation.navigateSafe(controller, R.id.action_global_DiscoverFragment)
            // Favorite naming is reachable from seven screens, each through its own action. Any
            // other screen leaves the stack unchanged.
            15 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.discoverFragment) {
                    navigation.navigateSafe(controller, R.id.action_discover_to_favoriteNameDefinition)
                } else if (destination?.id == R.id.guidanceFragment) {
                    navigation.navigateSafe(controller, R.id.action_guidance_to_favoriteNameDefinition)
                } else if (destination?.id == R.id.placeRefinementFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_placeRefinement_to_favoriteNameDefinition
                    )
                } else if (destination?.id == R.id.poiOverviewFragment) {
                    navigation.navigateSafe(controller, R.id.action_poiOverview_to_favoriteNameDefinition)
                } else if (destination?.id == R.id.waypointDefinitionFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_waypointDefinition_to_favoriteNameDefinition
                    )
                } else if (destination?.id == R.id.chooseLocationPurposeFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_chooseLocationPurpose_to_favoriteNameDefinition
                    )
                } else if (destination?.id == R.id.headsUpFragment) {
                    navigation.navigateSafe(controller, R.id.action_headsUp_to_favoriteNameDefinition)
                }
            }

            16 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.routeSelectionFragment) {
                    // The route item overview opens only from route selection.
                    navigation.navigateSafe(controller, R.id.action_routeSelection_to_routeItemOverview)
                }
            }

            17 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.placeRefinementFragment) {
                    // Street view opens from place refinement or route selection and nowhere else.
                    navigation.navigateSafe(controller, R.id.action_placeRefinement_to_placeStreetView)
                } else if (destination?.id == R.id.routeSelectionFragment) {
                    navigation.navigateSafe(controller, R.id.action_routeSelection_to_placeStreetView)
                }
            }

            18 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.displaySettingsFragment) {
                    navigation.navigateSafe(controller, R.id.action_displaySettings_to_routeWarnings)
                }
            }

            19 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.guidanceFragment) {
                    // The stop warning opens only while guidance is on top.
                    navigation.navigateSafe(controller, R.id.action_guidanceFragment_to_stopWarning)
                }
            }

            // POI overview is reachable from five screens. Guidance and discover are not among
            // them, so this selector does nothing there.
            20 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.routeSelectionFragment) {
                    navigation.navigateSafe(controller, R.id.action_routeSelection_to_poiOverview)
                } else if (destination?.id == R.id.cheapestFuelFragment) {
                    navigation.navigateSafe(controller, R.id.action_cheapestFuel_to_poiOverview)
                } else if (destination?.id == R.id.favoriteListFragment) {
                    navigation.navigateSafe(controller, R.id.action_favoriteList_to_poiOverview)
                } else if (destination?.id == R.id.waypointDefinitionFragment) {
                    navigation.navigateSafe(controller, R.id.action_waypointDefinition_to_poiOverview)
                } else if (destination?.id == R.id.placeRefinementFragment) {
                    navigation.navigateSafe(controller, R.id.action_placeRefinement_to_poiOverview)
                }
            }

            21 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.debugFragment) {
                    // Usage stats open only from the debug screen.
                    navigation.navigateSafe(controller, R.id.action_debug_to_usage_stats)
                }
            }

            22 -> {
                val destination = controller.currentDestination
                // Location purpose is chosen from waypoint definition or discover only.
                if (destination?.id == R.id.waypointDefinitionFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_waypointDefinition_to_chooseLocationPurpose
                    )
                } else if (destination?.id == R.id.discoverFragment) {
                    navigation.navigateSafe(controller, R.id.action_discover_to_chooseLocationPurpose)
                }
            }

            23 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.jobApplyFragment) {
                    // The job victory screen follows either an application or the job list.
                    navigation.navigateSafe(controller, R.id.action_jobApply_to_jobVictory)
                } else if (destination?.id == R.id.jobListFragment) {
                    navigation.navigateSafe(controller, R.id.action_jobList_to_jobVictory)
                }
            }

            24 -> {
                val destination = controller.currentDestination
                // Weigh station status updates open from four screens. Each uses an action
                // declared on that screen.
                if (destination?.id == R.id.guidanceFragment) {
                    navigation.navigateSafe(controller, R.id.action_guidanceFragment_to_weighStationStatusUpdate)
                } else if (destination?.id == R.id.discoverFragment) {
                    navigation.navigateSafe(controller, R.id.action_discoverFragment_to_weighStationStatusUpdate)
                } else if (destination?.id == R.id.poiOverviewFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_poiOverviewFragment_to_weighStationStatusUpdate
                    )
                } else if (destination?.id == R.id.routeItemOverviewFragment) {
                    navigation.navigateSafe(
                        controller,
                        R.id.action_routeItemOverview_to_weighStationStatusUpdate
                    )
                }
            }

            25 -> {
                val destination = controller.currentDestination
                // The maps-update prompt opens from discover or offline settings.
                if (destination?.id == R.id.discoverFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_discoverFragment_to_mapsUpdateAvailable
                    )
                } else if (destination?.id == R.id.offlineSettingsFragment) {
                    navigation.navigateSafe(
                        controller, R.id.action_offlineSettings_to_mapsUpdateAvailable
                    )
                }
            }

            26 -> {
                val destination = controller.currentDestination
                if (destination?.id == R.id.truckEditPresetFragment) {
                    // The trailer count screen opens only from the preset editor.
                    navigation.navigateSafe(controller, R.id.action_edit_to_Number_Of_Trailer)
                }
            }

            27 -> {
                val destination = controller.currentDestination
                // Already on settings: return leaves invoke at once, so no further navigation
                // runs. Otherwise popBackStack(settings, false) reuses an existing settings entry
                // by dropping everything above it. Only when settings is not on the stack at all
                // does the global action push a new one.
                if (destination?.id == R.id.settingsFragment) {
                    return
                } else if (!controller.popBackStack(R.id.settingsFragment, false)) {
                    navigation.navigateSafe(
                        controller, R.id.action_global_to_settings
                    )
                }
            }

            28 -> {
                val destination = controller.currentDestination
                // An open chat is popped first, so the global action then pushes a chat screen on
                // whatever lay below it, leaving one chat entry instead of two. The pop result is
                // ignored, and from any other screen the action runs directly.
                if (destination?.id == R.id.chatFragment) {
                    controller.popBackStack()
                }
                navigation.navigateSafe(
                    controller,
                    R.id.action_global_open_chat
                )
            }
            else -> {
                // Fallback for any other selector value. From settings it calls
                // controller.navigate directly instead of going through navigateSafe, so this move
                // skips the Navigation wrapper. From jobVictory it returns to the job list through
                // navigateSafe, and from other screens nothing happens.
                val destination = controller.currentDestination
                if (destination?.id == R.id.settingsFragment) {
                    controller.navigate(R.id.action_settings_to_job_list)
                } else if (destination?.id == R.id.jobVictoryFragment) {
                    navigation.navigateSafe(controller, R.id.action_jobVictory_to_jobList)
                }
            }
        }
    }
}
