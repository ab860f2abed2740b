/*
 * Holds the Discover screen's use cases as nested classes that keep no shared state, only their
 * constructor dependencies. Most reach the screen's navigation by casting the injected navigation
 * interface to Navigation and then going back, navigating to a destination id or queueing an
 * activity finish. Start and Stop log the opening and closing analytics events. The map outlook is
 * loaded and stored, and the location saved, through casts to the concrete repository classes.
 * GoToRoute chooses between guidance, the route screen and resetting the waypoints.
 */
package trucker.feature.discover.domain

import trucker.app.R
import trucker.app.device.Navigation
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.discover.data.DiscoverMapOutlookRepositoryImpl
import trucker.common.discover.domain.DiscoverMapOutlookRepository
import trucker.common.maps.model.MapOutlook
import trucker.feature.discover.data.DiscoverRepositoryImpl
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.room.domain.WaypointUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.discover.model.DiscoverEvent
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.revenue.cat.model.Subscribe
import trucker.library.architecture.domain.UseCase

object DiscoverUseCase {

    class CloseReportAppreciate(
        private val navigation: DiscoverNavigation,
    ) : UseCase<Unit, Unit> {

        override fun invoke(argument: Unit) =
            (navigation as Navigation).goBack()
    }

    class ExitApp(
        private val navigation: DiscoverNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(argument: Unit) {
            (navigation as Navigation).activityQueue.add { it.finish() }
        }
    }

    class GoToRoute(
        private val loadSubscribe: RevenueCatUseCase.LoadSubscribe,
        private val checkGuidanceActive: GuidanceActiveUseCase.Check,
        private val checkHasStoredWaypoints: WaypointUseCase.CheckNotEmpty,
        private val setDefaultWaypoints: RouteDefinitionUseCase.SetDefaults,
        private val navigation: DiscoverNavigation,
    ) {
        suspend operator fun invoke() {
            // Branches are checked in order, so active guidance wins even when waypoints are
            // stored.
            when {
                checkGuidanceActive() -> (navigation as Navigation).goToGuidance()
                // The route screen opens only when waypoints are stored and the subscription is
                // not FORCE; stored waypoints with FORCE fall through to the else branch.
                checkHasStoredWaypoints.invoke() && loadSubscribe() != Subscribe.FORCE -> {
                    (navigation as Navigation).withNavController { it.navigate(R.id.route) }
                }
                else -> setDefaultWaypoints.invoke(listOf(WaypointEntry.Valid.CurrentLocation, WaypointEntry.Empty))
            }
        }
    }

    class LoadMapOutlook(private val repository: DiscoverMapOutlookRepository) {
        /** The outlook Discover was left with, or null before the first one is stored. */
        suspend operator fun invoke(): MapOutlook? = (repository as DiscoverMapOutlookRepositoryImpl).load()
    }

    class OpenMapSettings(
        private val navigation: DiscoverNavigation,
    ) : UseCase<Unit, Unit> {

        override fun invoke(argument: Unit) {
            (navigation as Navigation).withNavController { it.navigate(R.id.mapSettings) }
        }
    }

    class OpenReportAppreciate(
        private val navigation: DiscoverNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(argument: Unit) {
            (navigation as Navigation).withNavController { it.navigate(R.id.reportAppreciate) }
        }
    }

    class OpenUpdateAvailable(
        private val navigation: OfflineNavigation,
    ) : UseCase<Unit, Unit> {

        /**
         * Takes OfflineNavigation instead of DiscoverNavigation but relies on the same cast to
         * Navigation.
         */
        override fun invoke(argument: Unit) {
            (navigation as Navigation).withNavController { it.navigate(R.id.updateAvailable) }
        }
    }

    class SaveLocation(
        private val discoverRepository: DiscoverRepository,
    ) {
        suspend operator fun invoke() = (discoverRepository as DiscoverRepositoryImpl).saveLocation()
    }

    class Start(
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : UseCase<Unit, Unit> {

        override fun invoke(argument: Unit) =
            logAnalyticEvent.invoke(DiscoverEvent.Open)
    }

    class Stop(
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : UseCase<Unit, Unit> {

        override fun invoke(argument: Unit) =
            logAnalyticEvent.invoke(DiscoverEvent.Close)
    }

    class StoreMapOutlook(private val repository: DiscoverMapOutlookRepository) {
        /**
         * Counterpart of LoadMapOutlook, writing through the same repository implementation.
         */
        suspend operator fun invoke(outlook: MapOutlook) = (repository as DiscoverMapOutlookRepositoryImpl).store(outlook)
    }
}
