/*
 * Exposes a SpeedWarningDepot as the SpeedWarningRepository. The class defines no Depot methods
 * itself, so they come from DepotWrapper, which reaches storage through depot().
 */
package trucker.feature.speed.data;

import trucker.feature.speed.domain.SpeedWarningRepository;
import trucker.feature.speed.model.SpeedWarning;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;

/**
 * Holds only the depot and forwards to it.
 */
public final class SpeedWarningRepositoryImpl implements SpeedWarningRepository, DepotWrapper<SpeedWarning> {
    public final SpeedWarningDepot depot;

    public SpeedWarningRepositoryImpl(SpeedWarningDepot depot) {
        this.depot = depot;
    }

    /**
     * Returns the field set in the constructor.
     */
    @Override
    public Depot<SpeedWarning> depot() {
        return depot;
    }
}
