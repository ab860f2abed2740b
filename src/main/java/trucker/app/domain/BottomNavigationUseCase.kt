/*
 * Drives a bottom navigation bar: it reacts to item taps, keeps the highlighted item in step with
 * the current screen, and hides the bar when needed. Select turns a tapped item into navigation.
 * Setup watches navigation destinations and feeds two results: a hidden flag to the visibility
 * controller, and the matching item to the repository. Observe reads that repository back as the
 * item to highlight. ObserveHide supplies the guidance and picture-in-picture part of the hidden
 * flag. Setup must be invoked with a living scope before Observe reflects anything but the absent
 * selection.
 */
package trucker.app.domain

import kotlinx.coroutines.CoroutineScope
import com.truckersreport.hammer.R
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.app.data.BottomNavigationRepositoryImpl
import trucker.app.device.NavigationDestinationControllerImpl
import trucker.app.model.Destination
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.android.domain.PiPUseCase
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.feature.bottom.navigation.model.BottomNavItem
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.revenue.cat.model.Subscribe
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

class BottomNavigationUseCase {

    /**
     * Passes the Explore navigation to the guidance-active check as a block, so the check decides
     * whether and when that navigation runs.
     */
    class GoToExplore @Inject constructor(
        private val continueWithActiveGuidanceCheck: GuidanceActiveWarningUseCase.ContinueWithCheck,
        private val navigation: BottomNavigation,
    ) {

        operator fun invoke() {
            continueWithActiveGuidanceCheck {
                navigation.goToExplore()
            }
        }
    }

    class Observe @Inject constructor(
        private val repository: BottomNavigationRepository,
    ) : UseCase<Unit, Flow<BottomNavItem>> {

        override fun invoke(param: Unit): Flow<BottomNavItem> {
            // The repository must be a BottomNavigationRepositoryImpl, or this cast throws
            // ClassCastException. As a StateFlow, it gives each new collector the current
            // selection at once; no selection shows no active item.
            return (repository as BottomNavigationRepositoryImpl).values
                .asStateFlow()
                .map { it ?: BottomNavItem.NO_ACTIVE }
        }
    }

    /**
     * Emits true only while guidance is active and the app is not in picture-in-picture; for
     * example, active guidance in picture-in-picture gives false. Because it uses combine, nothing
     * is emitted until both sources have produced a value.
     */
    class ObserveHide @Inject constructor(
        private val observeGuidanceActive: GuidanceActiveUseCase.Observe,
        private val observePiPMode: PiPUseCase.ObservePiPMode,
    ) : UseCase<Unit, Flow<Boolean>> {

        override fun invoke(param: Unit): Flow<Boolean> = combine(
            flow = observeGuidanceActive(),
            flow2 = observePiPMode(),
        ) { isActive, isPiP -> isActive && !isPiP }
    }

    /**
     * Tapped items other than Heads Up navigate directly, and Explore goes through the guidance
     * check in GoToExplore.
     */
    class Select @Inject constructor(
        private val goToExplore: GoToExplore,
        private val navigation: BottomNavigation,
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val loadSubscribe: RevenueCatUseCase.LoadSubscribe,
        private val launchPaywall: RevenueCatUseCase.LaunchPaywall,
    ) {

        suspend operator fun invoke(selectedNavigationItem: BottomNavItem) {
            // The keyboard is hidden before every branch, including paywall, ignored and guarded
            // items.
            hideKeyboard()

            when (selectedNavigationItem) {
                BottomNavItem.EXPLORE -> goToExplore()
                BottomNavItem.HEADS_UP -> {
                    val subscribe = loadSubscribe()
                    // A FORCE subscription shows the paywall and returns early, so Heads Up is
                    // never opened in that case. Any other value navigates normally.
                    if (subscribe == Subscribe.FORCE) {
                        launchPaywall()
                        return
                    }

                    navigation.navigateToHeadsUp()
                }
                BottomNavItem.SAVED -> navigation.navigateToSaved()
                // Items not listed here, such as the no-active value, do nothing beyond the
                // keyboard hide above.
                BottomNavItem.MENU -> navigation.navigateToMenu()
                else -> Unit
            }
        }
    }

    class Setup @Inject constructor(
        private val observeHide: ObserveHide,
        private val navigationController: NavigationDestinationController,
        private val visibilityController: BottomNavigationVisibilityController,
        private val repository: BottomNavigationRepository,
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * Starts two independent collections in the given scope, and both end when that scope is
         * cancelled.
         */
        override fun invoke(scope: CoroutineScope, param: Unit) {
            // The bar is hidden if ObserveHide says so or the destination is in the hide list.
            // Some ids, such as countryDetailFragment and guidanceSettingsFragment, both hide the
            // bar and still select Menu below.
            combine(
                flow = observeHide(Unit),
                flow2 = observeDestination(),
            ) { shouldHide, destination ->
                shouldHide || destinationsToHideBottomNav.contains(destination.destinationId)
            }.onEach(visibilityController::setHidden)
                .launchIn(scope)

            // Each destination is mapped to the first item whose id list contains it. mapOf keeps
            // declaration order, so on overlap the earlier key wins. An unmatched id gives null,
            // which Observe shows as no active item.
            observeDestination()
                .map { destination ->
                    val items = bottomNavItemToDestinations
                        .filter { (_, ids) -> ids.contains(destination.destinationId) }
                        .keys

                    items.firstOrNull()
                }.distinctUntilChanged()
                .onEach(repository::selectItem)
                .launchIn(scope)
        }

        /**
         * Casts to the implementation to reach its shared flow, which throws ClassCastException
         * for any other controller. Each call makes a separate subscriber. Destinations with id 0
         * are skipped, so they change neither visibility nor selection.
         */
        private fun observeDestination(): Flow<Destination> =
            (navigationController as NavigationDestinationControllerImpl).values
                .asSharedFlow()
                .filter { destination -> destination.destinationId != 0 }

        /**
         * Destination ids for which the bar is hidden whatever ObserveHide reports.
         */
        private val destinationsToHideBottomNav = listOf(
            R.id.landingFragment,
            R.id.profileVerificationFragment,
            R.id.profileWebVerificationFragment,
            R.id.useLocationFragment,
            R.id.mapSettingsFragment,
            R.id.chatFragment,
            R.id.profileFragment,
            R.id.profileFinishFragment,
            R.id.routeCalculationFragment,
            R.id.routeSelectionFragment,
            R.id.waypointDefinitionFragment,
            R.id.placeRefinementFragment,
            R.id.poiOverviewFragment,
            R.id.guidanceFragment,
            R.id.truckEditPresetFragment,
            R.id.countryDetailFragment,
            R.id.generalFeedbackFragment,
            R.id.addPlaceFragment,
            R.id.poiReviewFragment,
            R.id.jobVictoryFragment,
            R.id.jobApplyFragment,
            R.id.jobIntentProfileFragment,
            R.id.placeStreetViewFragment,
            R.id.routeItemOverviewFragment,
            R.id.cheapestFuelFragment,
            R.id.ratingBoosterFragment,
            R.id.notificationFragment,
            R.id.textSizeFragment,
            R.id.landmarksFragment,
            R.id.roadExitLabelsFragment,
            R.id.terrainFragment,
            R.id.trafficFlowFragment,
            R.id.vehicleRestrictionFragment,
            R.id.guidanceSettingsFragment,
        )

        /**
         * Destination ids that count as belonging to each item, so any nested screen in a list
         * keeps its item highlighted.
         */
        private val bottomNavItemToDestinations: Map<BottomNavItem, List<Int>> = mapOf(
            BottomNavItem.EXPLORE to listOf(R.id.discoverFragment),
            BottomNavItem.HEADS_UP to listOf(R.id.headsUpFragment),
            BottomNavItem.SAVED to listOf(
                R.id.savedFragment,
                R.id.favoriteListFragment,
                R.id.savedRouteListFragment,
                R.id.driversReportsFragment,
            ),
            BottomNavItem.MENU to listOf(
                R.id.settingsFragment,
                R.id.routeSettingsFragment,
                R.id.displaySettingsFragment,
                R.id.hudSettingsFragment,
                R.id.audioSettingsFragment,
                R.id.unitSettingsFragment,
                R.id.offlineSettingsFragment,
                R.id.countryDetailFragment,
                R.id.chatListFragment,
                R.id.aboutFragment,
                R.id.showInformationFragment,
                R.id.truckSettingFragment,
                R.id.truckTypeFragment,
                R.id.hazMatListFragment,
                R.id.guidanceSettingsFragment,
                R.id.jobListFragment,
                R.id.debugFragment,
                R.id.remoteConfigFragment,
                R.id.localConfigFragment,
                R.id.usageStatsFragment,
            ),
        )
    }
}
