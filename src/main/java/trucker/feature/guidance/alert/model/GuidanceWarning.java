package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Base class for each warning kind. Every kind reports a destination distance and a DistanceType.
 */
public abstract class GuidanceWarning {

    public abstract Distance getDestinationDistance();

    public abstract DistanceType getDistanceType();
}
