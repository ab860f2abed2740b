@file:JvmName("HeadsUpDistances")

package trucker.feature.heads.up.dashboard.data

import com.here.sdk.core.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The meters between each location and the one before it (nothing for the first). */
fun legs(locations: Flow<Location>): Flow<Double> = flow {
    var previous: Location? = null
    locations.collect { location ->
        previous?.let { emit(it.coordinates.distanceTo(location.coordinates)) }
        previous = location
    }
}
