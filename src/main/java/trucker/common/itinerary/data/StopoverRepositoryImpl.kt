/*
 * Bridges the HERE SDK visual navigator's milestone and destination-reached callbacks into state
 * flows. Each HereSDKManager callback with a MapInit value first resets the matching flow, then
 * installs a listener when the value is FINISH and clears it otherwise. trackTraverse combines the
 * milestone index with the finished flag and writes the result into the point repository's
 * traverse flow, running in the given scope. Once finished, it uses the itinerary's last index
 * instead, so five points give 4, and an empty list's -1 is raised to 0.
 */
package trucker.common.itinerary.data

import com.here.sdk.navigation.DestinationReachedListener
import com.here.sdk.navigation.Milestone
import com.here.sdk.navigation.MilestoneStatus
import com.here.sdk.navigation.MilestoneStatusListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import trucker.common.itinerary.domain.StopoverRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit

class StopoverRepositoryImpl : StopoverRepository {
    /**
     * Holds the waypoint index of the latest milestone update. It is 0 until an update arrives,
     * after a reset, or when the SDK gives no waypoint index.
     */
    val milestone = MutableStateFlow(0)
    /**
     * Nullable because the milestone's section index is stored as given, with no fallback.
     */
    val section = MutableStateFlow<Int?>(0)
    val finished = MutableStateFlow(false)

    init {
        HereSDKManager.observeWhileSubscribed(finished) { mapInit ->
            // The listeners are set once the map has finished initialising.
            val enabled = mapInit == MapInit.FINISH
            // Cleared on every MapInit callback so that an earlier arrival is not carried over.
            finished.value = false
            if (enabled) {
                HereSDKManager.visualNavigator?.setDestinationReachedListener(object :
                    DestinationReachedListener {
                    override fun onDestinationReached() {
                        finished.value = true
                    }
                })
            } else {
                HereSDKManager.visualNavigator?.setDestinationReachedListener(null)
            }
        }
        HereSDKManager.observeWhileSubscribed(milestone) { mapInit ->
            val enabled = mapInit == MapInit.FINISH
            milestone.value = 0
            if (enabled) {
                HereSDKManager.visualNavigator?.setMilestoneStatusListener(object :
                    MilestoneStatusListener {
                    override fun onMilestoneStatusUpdated(milestone: Milestone, status: MilestoneStatus) {
                        this@StopoverRepositoryImpl.milestone.value = milestone.waypointIndex ?: 0
                        this@StopoverRepositoryImpl.section.value = milestone.sectionIndex
                    }
                })
            } else {
                HereSDKManager.visualNavigator?.setMilestoneStatusListener(null)
            }
        }
    }

    // Reports no milestone while the flag is set, otherwise the given one.
    /**
     * Keeps the points' traversed index at the last waypoint reached, and at the last point once
     * the destination is reached.
     */
    fun trackTraverse(scope: CoroutineScope, points: ItineraryPointRepositoryImpl) =
        combine(milestone, finished) { milestone, finished -> if (finished) points.itinerary.value.lastIndex.coerceAtLeast(0) else milestone }
            .onEach { points.traverse.value = it }
            .launchIn(scope)

    private fun visibleMilestone(value: Int, isRoutePlanning: Boolean): Int {
        return if (isRoutePlanning) 0 else value
    }
}
