package trucker.feature.guidance.data

import com.here.sdk.navigation.ManeuverProgress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.route.data.ManeuverConverter
import trucker.common.route.model.ItineraryItem
import trucker.common.unit.model.Distance
import trucker.feature.guidance.domain.UpcomingManeuverRepository
import trucker.library.coroutines.infrastructure.ApplicationScope

class UpcomingManeuverRepositoryImpl(
    private val routeProgressRepository: RouteProgressRepository,
    private val maneuverConverter: ManeuverConverter,
) : UpcomingManeuverRepository {
    /**
     * Stays null until a maneuver resolves, and goes back to null whenever the next maneuver is
     * null or cannot be looked up.
     */
    private val values: MutableStateFlow<NextManeuverData?> = MutableStateFlow(value = null)

    init {
        // Each mapInit emission restarts collection of route progress, and null progress values
        // are skipped. The combine below derives the distance to the next maneuver as the
        // repository distance minus this progress's distanceToDestination, e.g. 12,000 m − 11,400
        // m = 600 m.
        HereSDKManager.mapInit.transformLatest {
            routeProgressRepository.routeProgress.collect(
                collector = { progress ->
                    progress?.let { emit(value = it) }
                },
            )
        }.distinctUntilChanged().transformLatest<_, Nothing> { routeProgress ->
            combine(
                flow = routeProgress.nextManeuver,
                flow2 = routeProgressRepository.distance,
                transform = { nextManeuver: ManeuverProgress?, initialDistance: Distance? ->
                    getManeuverItem(progress = nextManeuver ?: return@combine null)?.let { maneuverItem ->
                        NextManeuverData(
                            maneuver = maneuverItem,
                            distanceToNextManeuver = initialDistance?.let { distanceMeters ->
                                Distance(inMeters = distanceMeters.inMeters - routeProgress.distanceToDestination.inMeters)
                            },
                            initialDistanceToNextManeuver = initialDistance,
                        )
                    }
                },
            ).collect { values.value = it }
        }.launchIn(scope = ApplicationScope)
    }

    fun getManeuverItem(progress: ManeuverProgress): ItineraryItem.ManeuverItem? {
        // Returns null until map init has finished and a navigator exists, which clears the
        // published value.
        return if (HereSDKManager.isMapInitFinished && HereSDKManager.navigator != null) {
            HereSDKManager.navigator?.getManeuver(progress.maneuverIndex)?.let { maneuver ->
                ItineraryItem.ManeuverItem(
                    maneuverConverter.toDomain(maneuver = maneuver),
                    Distance(inMeters = progress.remainingDistanceInMeters.toDouble()),
                )
            }
        } else {
            null
        }
    }
}
