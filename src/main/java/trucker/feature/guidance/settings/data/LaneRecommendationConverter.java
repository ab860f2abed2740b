/*
 * Maps the SDK's three lane recommendation states one to one onto the domain LaneRecommendation
 * enum, for use by LaneGuidanceConverter.
 */
package trucker.feature.guidance.settings.data;

import trucker.library.error.Errors;
import com.here.sdk.navigation.LaneRecommendationState;

import trucker.feature.guidance.settings.model.LaneRecommendation;
import trucker.library.architecture.data.DomainConverter;

public final class LaneRecommendationConverter implements DomainConverter {
    public static LaneRecommendation toDomain(LaneRecommendationState state) {
        // A null state throws NullPointerException at the switch; any constant beyond the three
        // reaches Errors.noWhenBranch(), and null is returned if that call comes back.
        switch (state) {
            case NOT_RECOMMENDED:
                return LaneRecommendation.NOT_RECOMMENDED;
            case RECOMMENDED:
                return LaneRecommendation.RECOMMENDED;
            case HIGHLY_RECOMMENDED:
                return LaneRecommendation.HIGHLY_RECOMMENDED;
            default:
                // Unknown recommendation state
                Errors.noWhenBranch();
                return null;
        }
    }

    @Override
    public final Object toDomain(Object o) {
        return toDomain((LaneRecommendationState) o);
    }
}
