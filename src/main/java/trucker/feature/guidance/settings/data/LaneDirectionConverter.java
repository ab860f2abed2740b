package trucker.feature.guidance.settings.data;

import trucker.library.error.Errors;
import com.here.sdk.navigation.Lane;
import com.here.sdk.navigation.LaneDirection;

import java.util.List;

import trucker.feature.guidance.settings.model.LaneStatus;
import trucker.library.architecture.data.DomainConverter;

public final class LaneDirectionConverter implements DomainConverter {
    private static final LaneDirectionConverter$Companion Companion = new LaneDirectionConverter$Companion();

    static {
        // Checks at class load that STRAIGHT is one of the fourteen handled directions; those
        // cases fall through to break, and any other constant reaches Errors.noWhenBranch().
        LaneDirection direction = LaneDirection.STRAIGHT;
        switch (direction) {
            case STRAIGHT:
            case SLIGHT_LEFT:
            case QUITE_LEFT:
            case HARD_LEFT:
            case U_TURN_LEFT:
            case SLIGHT_RIGHT:
            case QUITE_RIGHT:
            case HARD_RIGHT:
            case U_TURN_RIGHT:
            case MERGE_RIGHT:
            case MERGE_LEFT:
            case MERGE_LANES:
            case SECOND_RIGHT:
            case SECOND_LEFT:
                break;
            default:
                // Unknown direction
                Errors.noWhenBranch();
                break;
        }
    }

    /**
     * Constructor arguments follow the order of the state() calls, with SECOND_LEFT computed
     * inline as the fourteenth, so reordering a call puts a status on the wrong field. Example:
     * directions [STRAIGHT, SLIGHT_RIGHT] and directionsOnRoute [STRAIGHT] give straight=OnRoute,
     * slightRight=Direction, the other twelve None, and flag false.
     */
    public static trucker.feature.guidance.settings.model.LaneDirection toDomain(Lane lane) {
        LaneDirection direction = LaneDirection.STRAIGHT;
        List directions = lane.directions;
        List directionsOnRoute = lane.directionsOnRoute;
        LaneStatus straight = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.SLIGHT_LEFT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus slightLeft = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.QUITE_LEFT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus quiteLeft = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.HARD_LEFT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus hardLeft = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.U_TURN_LEFT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus uTurnLeft = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.SLIGHT_RIGHT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus slightRight = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.QUITE_RIGHT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus quiteRight = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.HARD_RIGHT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus hardRight = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.U_TURN_RIGHT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus uTurnRight = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.MERGE_RIGHT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus mergeRight = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.MERGE_LEFT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus mergeLeft = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.MERGE_LANES;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus mergeLanes = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.SECOND_RIGHT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        LaneStatus secondRight = state(direction, directions, directionsOnRoute);
        direction = LaneDirection.SECOND_LEFT;
        directions = lane.directions;
        directionsOnRoute = lane.directionsOnRoute;
        // The flag is true only when both lists are empty; a lane whose lists are not empty but
        // hold none of the fourteen directions still gets false.
        return new trucker.feature.guidance.settings.model.LaneDirection(straight, slightLeft, quiteLeft, hardLeft, uTurnLeft, slightRight, quiteRight, hardRight, uTurnRight, mergeRight, mergeLeft, mergeLanes, secondRight, state(direction, directions, directionsOnRoute), lane.directions.isEmpty() && lane.directionsOnRoute.isEmpty());
    }

    /**
     * Returns OnRoute if directionsOnRoute holds the direction, else Direction if directions holds
     * it, else None. The route list is tested first, so a direction in both lists reports OnRoute;
     * a null list throws NullPointerException.
     */
    public static LaneStatus state(LaneDirection direction, List directions, List directionsOnRoute) {
        LaneStatus status;
        if (directionsOnRoute.contains(direction)) {
            status = LaneStatus.OnRoute;
        } else if (directions.contains(direction)) {
            status = LaneStatus.Direction;
        } else {
            status = LaneStatus.None;
        }

        return status;
    }

    /**
     * Casts the argument to Lane, so any other type throws ClassCastException before conversion
     * starts.
     */
    @Override
    public final Object toDomain(Object o) {
        return toDomain((Lane) o);
    }
}
