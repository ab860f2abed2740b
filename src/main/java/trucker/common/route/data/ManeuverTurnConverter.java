package trucker.common.route.data;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.here.sdk.routing.Maneuver;

import org.jetbrains.annotations.NotNull;

import trucker.common.route.model.Maneuver.Type;
import trucker.library.architecture.data.DomainConverter;

/**
 * Stateless mapping from a HERE SDK routing Maneuver to the app's Type, so the rest of
 * the app never branches on SDK action values.
 */
public final class ManeuverTurnConverter implements DomainConverter {

    /**
     * The maneuver must be non-null, since getAction() is called on it directly. An action with no case below
     * throws NoWhenBranchMatchedException.
     */
    public static Type toDomain(@NotNull Maneuver maneuver) {
        // Every listed case returns at once, so no case falls through to the next. The action is
        // read once per call and matched by enum constant.
        switch (maneuver.getAction()) {
            // Arrival returns the static Destination INSTANCE rather than a new object, so every
            // call hands back the same reference. DEPART below yields this same instance too.
            case ARRIVE: {
                return Type.Destination.INSTANCE;
            }
            // Left-side and right-side highway entries both become ENTER_HIGHWAY, so the side is
            // dropped here. The two U-turn actions below are collapsed into U_TURN the same way.
            case ENTER_HIGHWAY_FROM_LEFT: {
                return new Type.Turn(Type.Turn.Kind.ENTER_HIGHWAY);
            }
            case ENTER_HIGHWAY_FROM_RIGHT: {
                return new Type.Turn(Type.Turn.Kind.ENTER_HIGHWAY);
            }
            case LEFT_U_TURN: {
                return new Type.Turn(Type.Turn.Kind.U_TURN);
            }
            case RIGHT_U_TURN: {
                return new Type.Turn(Type.Turn.Kind.U_TURN);
            }
            // CONTINUE_ON carries no direction and maps to the shared Straight instance.
            case CONTINUE_ON: {
                return Type.Straight.INSTANCE;
            }
            // Departure shares the Destination result with ARRIVE, so callers cannot tell the two
            // apart from the returned Type alone.
            case DEPART: {
                return Type.Destination.INSTANCE;
            }
            // Each roundabout action is split into two values. The exit number, or ENTER or PASS,
            // becomes the Kind, and the LEFT or RIGHT prefix becomes the Turn. For example,
            // LEFT_ROUNDABOUT_EXIT3 gives Kind.EXIT_3 with Turn.LEFT, while RIGHT_ROUNDABOUT_EXIT3
            // keeps Kind.EXIT_3 but with Turn.RIGHT. Exits run from 1 to 12 on each side.
            case LEFT_ROUNDABOUT_EXIT1: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_1, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT2: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_2, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT3: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_3, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT4: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_4, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT5: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_5, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT6: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_6, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT7: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_7, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT8: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_8, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT9: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_9, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT10: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_10, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT11: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_11, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT12: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_12, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_ENTER: {
                return new Type.Roundabout(Type.Roundabout.Kind.ENTER, Type.Roundabout.Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_PASS: {
                return new Type.Roundabout(Type.Roundabout.Kind.PASS, Type.Roundabout.Turn.LEFT);
            }
            // The right-side block mirrors the left-side one case for case, differing only in
            // passing Turn.RIGHT.
            case RIGHT_ROUNDABOUT_EXIT1: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_1, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT2: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_2, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT3: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_3, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT4: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_4, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT5: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_5, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT6: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_6, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT7: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_7, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT8: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_8, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT9: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_9, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT10: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_10, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT11: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_11, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT12: {
                return new Type.Roundabout(Type.Roundabout.Kind.EXIT_12, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_ENTER: {
                return new Type.Roundabout(Type.Roundabout.Kind.ENTER, Type.Roundabout.Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_PASS: {
                return new Type.Roundabout(Type.Roundabout.Kind.PASS, Type.Roundabout.Turn.RIGHT);
            }
            // Fork, exit and ramp actions each keep a Kind of their own. Unlike highway entry and
            // U-turn, the side survives the mapping here.
            case MIDDLE_FORK: {
                return new Type.Turn(Type.Turn.Kind.MIDDLE_FORK);
            }
            case LEFT_FORK: {
                return new Type.Turn(Type.Turn.Kind.LEFT_FORK);
            }
            case LEFT_EXIT: {
                return new Type.Turn(Type.Turn.Kind.LEFT_EXIT);
            }
            case LEFT_RAMP: {
                return new Type.Turn(Type.Turn.Kind.LEFT_RAMP);
            }
            case RIGHT_FORK: {
                return new Type.Turn(Type.Turn.Kind.RIGHT_FORK);
            }
            case RIGHT_EXIT: {
                return new Type.Turn(Type.Turn.Kind.RIGHT_EXIT);
            }
            case RIGHT_RAMP: {
                return new Type.Turn(Type.Turn.Kind.RIGHT_RAMP);
            }
            // Slight turns map to the LIGHT_LEFT and LIGHT_RIGHT kinds. Plain and sharp turns map
            // to kinds of matching name, giving six turn kinds in all.
            case SLIGHT_LEFT_TURN: {
                return new Type.Turn(Type.Turn.Kind.LIGHT_LEFT);
            }
            case LEFT_TURN: {
                return new Type.Turn(Type.Turn.Kind.LEFT);
            }
            case SHARP_LEFT_TURN: {
                return new Type.Turn(Type.Turn.Kind.SHARP_LEFT);
            }
            case SLIGHT_RIGHT_TURN: {
                return new Type.Turn(Type.Turn.Kind.LIGHT_RIGHT);
            }
            case RIGHT_TURN: {
                return new Type.Turn(Type.Turn.Kind.RIGHT);
            }
            case SHARP_RIGHT_TURN: {
                return new Type.Turn(Type.Turn.Kind.SHARP_RIGHT);
            }
            // Reached for any action value that has no case above.
            default: {
                // No mapping for this action
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
            }
        }
    }

    /**
     * Untyped entry point required by DomainConverter. It casts the argument to Maneuver, so a
     * non-Maneuver object throws ClassCastException before any mapping. A null passes the cast but
     * fails when getAction is called inside the static method.
     */
    @Override
    public final Object toDomain(Object it) {
        return toDomain((Maneuver) it);
    }
}
