/*
 * Keeps the chosen placement in one plain field that getValue returns exactly as stored; it stays
 * null until setValue is first called.
 */
package trucker.common.route.definition.data;

import trucker.common.route.definition.domain.NewWaypointPlacementRepository;
import trucker.common.route.definition.model.NewWaypointPlacement;

public final class NewWaypointPlacementRepositoryImpl implements NewWaypointPlacementRepository {
    public NewWaypointPlacement value;

    @Override
    public NewWaypointPlacement getValue() {
        return value;
    }

    @Override
    public void setValue(NewWaypointPlacement value) {
        this.value = value;
    }
}
