package trucker.feature.speed.data;

import trucker.feature.speed.domain.SpeedWarningRepository;

/**
 * Holds only the depot, since SpeedWarningRepository declares no methods.
 */
public final class SpeedWarningRepositoryImpl implements SpeedWarningRepository {
    public final SpeedWarningDepot depot;

    public SpeedWarningRepositoryImpl(SpeedWarningDepot depot) {
        this.depot = depot;
    }
}
