package trucker.feature.guidance.data

import com.here.sdk.navigation.ManeuverProgress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
    val values: MutableStateFlow<NextManeuverData?> = MutableStateFlow(value = null)

    init {
        // The navigator lists the maneuvers still ahead in order: the first is the next one, the
        // second comes after it. Progress is followed for the whole process.
        routeProgressRepository.values.onEach { routeProgress ->
            val ahead = routeProgress?.maneuverProgress.orEmpty()
            values.value = ahead.firstOrNull()?.let(::getManeuverItem)?.let { maneuverItem ->
                NextManeuverData(
                    maneuver = maneuverItem,
                    afterManeuver = ahead.getOrNull(1)?.let(::getManeuverItem),
                )
            }
        }.launchIn(scope = ApplicationScope)
    }

    fun getManeuverItem(progress: ManeuverProgress): ItineraryItem.ManeuverItem? {
        // Returns null until map init has finished and a navigator exists, which clears the
        // published value.
        return if (HereSDKManager.isMapInitFinished && HereSDKManager.navigator != null) {
            HereSDKManager.navigator?.getManeuver(progress.maneuverIndex)?.let { maneuver ->
                ItineraryItem.ManeuverItem(
                    maneuverConverter.toDomain(maneuver),
                    Distance(meters = progress.remainingDistanceInMeters),
                )
            }
        } else {
            null
        }
    }
}

/** The next maneuver on the guided route and the one after it, with their remaining distances. */
data class NextManeuverData(
    val maneuver: ItineraryItem.ManeuverItem,
    val afterManeuver: ItineraryItem.ManeuverItem?,
)
