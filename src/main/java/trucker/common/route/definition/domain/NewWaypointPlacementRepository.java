package trucker.common.route.definition.domain;

import trucker.common.route.definition.model.NewWaypointPlacement;

/**
 * Where the waypoint being defined will go; null before any placement is chosen.
 */
public interface NewWaypointPlacementRepository {
    NewWaypointPlacement getValue();

    void setValue(NewWaypointPlacement value);
}
