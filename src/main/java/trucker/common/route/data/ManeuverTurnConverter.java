package trucker.common.route.data;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.here.sdk.routing.Maneuver;

import org.jetbrains.annotations.NotNull;

import trucker.common.route.model.Maneuver$Type;
import trucker.common.route.model.Maneuver$Type$Destination;
import trucker.common.route.model.Maneuver$Type$Roundabout;
import trucker.common.route.model.Maneuver$Type$Roundabout$Kind;
import trucker.common.route.model.Maneuver$Type$Roundabout$Turn;
import trucker.common.route.model.Maneuver$Type$Straight;
import trucker.common.route.model.Maneuver$Type$Turn;
import trucker.common.route.model.Maneuver$Type$Turn$Kind;
import trucker.library.architecture.data.DomainConverter;

/**
 * Stateless mapping from a HERE SDK routing Maneuver to the app's Maneuver$Type, so the rest of
 * the app never branches on SDK action values.
 */
public final class ManeuverTurnConverter implements DomainConverter {

    /**
     * The maneuver must be non-null, since getAction() is called on it directly. The result can be
     * null when the action has no case below.
     */
    public static Maneuver$Type toDomain(@NotNull Maneuver maneuver) {
        switch (maneuver.getAction()) {
            // ARRIVE and DEPART both yield the same Destination singleton, so the result alone
            // cannot tell the start of a route from its end.
            case ARRIVE: {
                return Maneuver$Type$Destination.INSTANCE;
            }
            // Which side the highway is entered from is dropped. Both ENTER_HIGHWAY_FROM_LEFT and
            // ENTER_HIGHWAY_FROM_RIGHT give ENTER_HIGHWAY.
            case ENTER_HIGHWAY_FROM_LEFT: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.ENTER_HIGHWAY);
            }
            case ENTER_HIGHWAY_FROM_RIGHT: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.ENTER_HIGHWAY);
            }
            // The U-turn's side is dropped in the same way. LEFT_U_TURN and RIGHT_U_TURN both give
            // U_TURN.
            case LEFT_U_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.U_TURN);
            }
            case RIGHT_U_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.U_TURN);
            }
            // Straight is a shared singleton, so compare it by identity or type, never expect a
            // fresh instance.
            case CONTINUE_ON: {
                return Maneuver$Type$Straight.INSTANCE;
            }
            case DEPART: {
                return Maneuver$Type$Destination.INSTANCE;
            }
            // Roundabout actions keep both the exit number and the side taken from the action
            // name. For example, RIGHT_ROUNDABOUT_EXIT3 becomes (EXIT_3, RIGHT). Only exits 1 to
            // 12 plus ENTER and PASS have cases, on each side.
            case LEFT_ROUNDABOUT_EXIT1: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_1, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT2: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_2, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT3: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_3, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT4: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_4, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT5: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_5, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT6: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_6, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT7: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_7, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT8: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_8, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT9: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_9, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT10: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_10, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT11: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_11, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_EXIT12: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_12, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_ENTER: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.ENTER, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case LEFT_ROUNDABOUT_PASS: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.PASS, Maneuver$Type$Roundabout$Turn.LEFT);
            }
            case RIGHT_ROUNDABOUT_EXIT1: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_1, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT2: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_2, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT3: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_3, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT4: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_4, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT5: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_5, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT6: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_6, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT7: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_7, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT8: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_8, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT9: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_9, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT10: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_10, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT11: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_11, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_EXIT12: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.EXIT_12, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_ENTER: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.ENTER, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            case RIGHT_ROUNDABOUT_PASS: {
                return new Maneuver$Type$Roundabout(Maneuver$Type$Roundabout$Kind.PASS, Maneuver$Type$Roundabout$Turn.RIGHT);
            }
            // Forks, exits and ramps keep their side, unlike highway entry and U-turns above.
            case MIDDLE_FORK: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.MIDDLE_FORK);
            }
            case LEFT_FORK: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.LEFT_FORK);
            }
            case LEFT_EXIT: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.LEFT_EXIT);
            }
            case LEFT_RAMP: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.LEFT_RAMP);
            }
            case RIGHT_FORK: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.RIGHT_FORK);
            }
            case RIGHT_EXIT: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.RIGHT_EXIT);
            }
            case RIGHT_RAMP: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.RIGHT_RAMP);
            }
            // The SDK's SLIGHT_ turns map to the domain's LIGHT_ kinds. Renaming either side needs
            // this case and SLIGHT_RIGHT_TURN kept in step.
            case SLIGHT_LEFT_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.LIGHT_LEFT);
            }
            case LEFT_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.LEFT);
            }
            case SHARP_LEFT_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.SHARP_LEFT);
            }
            case SLIGHT_RIGHT_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.LIGHT_RIGHT);
            }
            case RIGHT_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.RIGHT);
            }
            case SHARP_RIGHT_TURN: {
                return new Maneuver$Type$Turn(Maneuver$Type$Turn$Kind.SHARP_RIGHT);
            }
            default: {
                // No mapping for this action
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
            }
        }
    }

    /**
     * Untyped entry point from DomainConverter. Anything other than a Maneuver fails the cast with
     * ClassCastException, and a null argument fails with NullPointerException once the typed
     * overload reads its action.
     */
    @Override
    public final Object toDomain(Object it) {
        return toDomain((Maneuver) it);
    }
}
