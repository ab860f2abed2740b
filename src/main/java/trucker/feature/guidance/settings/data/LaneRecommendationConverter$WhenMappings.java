/*
 * Maps each SDK LaneRecommendationState ordinal to a case number from 1 to 3, in the order
 * NOT_RECOMMENDED, RECOMMENDED, HIGHLY_RECOMMENDED; a constant missing at run time leaves its slot
 * 0, because NoSuchFieldError is caught per entry.
 */
package trucker.feature.guidance.settings.data;

import com.here.sdk.navigation.LaneRecommendationState;

public abstract class LaneRecommendationConverter$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LaneRecommendationState.values().length];

        try {
            mapping[LaneRecommendationState.NOT_RECOMMENDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneRecommendationState.RECOMMENDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            mapping[LaneRecommendationState.HIGHLY_RECOMMENDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        $EnumSwitchMapping$0 = mapping;
    }
}
