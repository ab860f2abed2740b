/*
 * Turns a stream of locations into the meters driven between each two of them.
 */
package trucker.feature.heads.up.dashboard.data;

public final class DistanceCalculator {
    public final kotlinx.coroutines.flow.Flow<Double> observeDistance(kotlinx.coroutines.flow.Flow<com.here.sdk.core.Location> locations) {
        return HeadsUpDistances.legs(locations);
    }
}
