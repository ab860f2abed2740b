/*
 * Gives the device heading (degrees) as a flow.
 */
package trucker.feature.heads.up.domain;

public interface HeadingRepository {
    kotlinx.coroutines.flow.Flow<Float> getHeadingFlow();
}
