/*
 * Maps a HERE SDK ManeuverAction to the drawable resource id of its maneuver icon through a single
 * switch. Listed actions get icons 1 to 44, and any action not listed falls to ic_maneuver_icon_0.
 * The result is the int resource boxed as Integer, so it is non-null for any non-null action; a
 * null action makes the switch throw NullPointerException. The Object overload casts first, so a
 * non-ManeuverAction argument throws ClassCastException.
 */
package trucker.common.route.data;

import com.here.sdk.routing.ManeuverAction;
import com.truckersreport.hammer.R;

import trucker.library.architecture.data.DomainConverter;

public final class ManeuverIconConverter implements DomainConverter {

    public static Integer toDomain(ManeuverAction value) {
        int res;
        // Each case sets res exactly once and breaks, so no case falls through into the next.
        switch (value) {
            // Numbering starts at 1 because 0 is kept for the default branch.
            case CONTINUE_ON: {
                res = R.drawable.ic_maneuver_icon_1;
                break;
            }
            // U-turns take 2 for right and 3 for left.
            case RIGHT_U_TURN: {
                res = R.drawable.ic_maneuver_icon_2;
                break;
            }
            case LEFT_U_TURN: {
                res = R.drawable.ic_maneuver_icon_3;
                break;
            }
            // Forks and turns run right to left: right side 4 to 7, MIDDLE_FORK 8, left side 9 to
            // 12, so each left item is its right counterpart plus 5, e.g. SLIGHT_RIGHT_TURN 5 and
            // SLIGHT_LEFT_TURN 10.
            case RIGHT_FORK: {
                res = R.drawable.ic_maneuver_icon_4;
                break;
            }
            case SLIGHT_RIGHT_TURN: {
                res = R.drawable.ic_maneuver_icon_5;
                break;
            }
            case RIGHT_TURN: {
                res = R.drawable.ic_maneuver_icon_6;
                break;
            }
            case SHARP_RIGHT_TURN: {
                res = R.drawable.ic_maneuver_icon_7;
                break;
            }
            case MIDDLE_FORK: {
                res = R.drawable.ic_maneuver_icon_8;
                break;
            }
            case LEFT_FORK: {
                res = R.drawable.ic_maneuver_icon_9;
                break;
            }
            case SLIGHT_LEFT_TURN: {
                res = R.drawable.ic_maneuver_icon_10;
                break;
            }
            case LEFT_TURN: {
                res = R.drawable.ic_maneuver_icon_11;
                break;
            }
            case SHARP_LEFT_TURN: {
                res = R.drawable.ic_maneuver_icon_12;
                break;
            }
            // Highway entries, exits and ramps come in pairs with the right variant first, giving
            // right the odd numbers 13, 15, 17 and left the even numbers 14, 16, 18.
            case ENTER_HIGHWAY_FROM_RIGHT: {
                res = R.drawable.ic_maneuver_icon_13;
                break;
            }
            case ENTER_HIGHWAY_FROM_LEFT: {
                res = R.drawable.ic_maneuver_icon_14;
                break;
            }
            case RIGHT_EXIT: {
                res = R.drawable.ic_maneuver_icon_15;
                break;
            }
            case LEFT_EXIT: {
                res = R.drawable.ic_maneuver_icon_16;
                break;
            }
            case RIGHT_RAMP: {
                res = R.drawable.ic_maneuver_icon_17;
                break;
            }
            case LEFT_RAMP: {
                res = R.drawable.ic_maneuver_icon_18;
                break;
            }
            // Right roundabout exit n maps to icon 18 + n, so EXIT1 gives 19 and EXIT12 gives 30.
            case RIGHT_ROUNDABOUT_EXIT1: {
                res = R.drawable.ic_maneuver_icon_19;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT2: {
                res = R.drawable.ic_maneuver_icon_20;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT3: {
                res = R.drawable.ic_maneuver_icon_21;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT4: {
                res = R.drawable.ic_maneuver_icon_22;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT5: {
                res = R.drawable.ic_maneuver_icon_23;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT6: {
                res = R.drawable.ic_maneuver_icon_24;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT7: {
                res = R.drawable.ic_maneuver_icon_25;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT8: {
                res = R.drawable.ic_maneuver_icon_26;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT9: {
                res = R.drawable.ic_maneuver_icon_27;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT10: {
                res = R.drawable.ic_maneuver_icon_28;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT11: {
                res = R.drawable.ic_maneuver_icon_29;
                break;
            }
            case RIGHT_ROUNDABOUT_EXIT12: {
                res = R.drawable.ic_maneuver_icon_30;
                break;
            }
            // Left roundabout exit n maps to icon 30 + n, twelve above its right counterpart:
            // EXIT1 gives 31, EXIT12 gives 42.
            case LEFT_ROUNDABOUT_EXIT1: {
                res = R.drawable.ic_maneuver_icon_31;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT2: {
                res = R.drawable.ic_maneuver_icon_32;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT3: {
                res = R.drawable.ic_maneuver_icon_33;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT4: {
                res = R.drawable.ic_maneuver_icon_34;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT5: {
                res = R.drawable.ic_maneuver_icon_35;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT6: {
                res = R.drawable.ic_maneuver_icon_36;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT7: {
                res = R.drawable.ic_maneuver_icon_37;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT8: {
                res = R.drawable.ic_maneuver_icon_38;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT9: {
                res = R.drawable.ic_maneuver_icon_39;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT10: {
                res = R.drawable.ic_maneuver_icon_40;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT11: {
                res = R.drawable.ic_maneuver_icon_41;
                break;
            }
            case LEFT_ROUNDABOUT_EXIT12: {
                res = R.drawable.ic_maneuver_icon_42;
                break;
            }
            // DEPART and ARRIVE close the range with 43 and 44.
            case DEPART: {
                res = R.drawable.ic_maneuver_icon_43;
                break;
            }
            case ARRIVE: {
                res = R.drawable.ic_maneuver_icon_44;
                break;
            }
            // Any ManeuverAction constant without a case lands here and gets ic_maneuver_icon_0
            // rather than failing.
            default: {
                res = R.drawable.ic_maneuver_icon_0;
            }
        }
        // The int is autoboxed into the Integer return value.
        return res;
    }

    /**
     * Bridges the untyped converter interface to the typed overload by casting.
     */
    @Override
    public final Object toDomain(Object value) {
        return toDomain((ManeuverAction) value);
    }

}
