/*
 * Builds a lookup table from each SDK LaneDirection ordinal to a case number, 1 for STRAIGHT up to
 * 14 for SECOND_LEFT, in the same order LaneDirectionConverter lists the directions. The table is
 * sized to the enum's constant count at run time, so every ordinal has a slot.
 */
package trucker.feature.guidance.settings.data;

import com.here.sdk.navigation.LaneDirection;

public abstract class LaneDirectionConverter$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Slots that no assignment reaches stay 0, which marks a constant without a case number,
        // such as any direction outside the fourteen listed.
        int[] mapping = new int[LaneDirection.values().length];

        // Each assignment sits in its own try, so a constant missing from the runtime enum throws
        // NoSuchFieldError only for that entry and the rest of the table is still filled.
        try {
            mapping[LaneDirection.STRAIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.SLIGHT_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.QUITE_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.HARD_LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.U_TURN_LEFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.SLIGHT_RIGHT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.QUITE_RIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.HARD_RIGHT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.U_TURN_RIGHT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.MERGE_RIGHT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.MERGE_LEFT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.MERGE_LANES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.SECOND_RIGHT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneDirection.SECOND_LEFT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }

        $EnumSwitchMapping$0 = mapping;
    }
}
