/*
 * Reduces one HERE VehicleRestriction to a single domain Restriction, chosen by a fixed priority.
 * If all eight checked fields are null, the result is the shared General instance. Otherwise the
 * first present source wins in this order: specific restriction, hazmat material, trailer count,
 * axle count, axle count in group. The first two are delegated to the converters passed to the
 * constructor, and the counts are built inline with a message resource.
 */
package trucker.feature.restriction.data;

import com.here.sdk.core.IntegerRange;
import com.here.sdk.transport.HazardousMaterial;
import com.here.sdk.transport.HazardousMaterialRestriction;
import com.here.sdk.transport.SpecificRestriction;
import com.here.sdk.transport.VehicleRestriction;
import com.truckersreport.hammer.R;

import kotlin.collections.ArraysKt;

import trucker.common.maps.model.Restriction;
import trucker.library.architecture.data.DomainConverter;
import trucker.library.text.model.Text;

public final class RestrictionConverter implements DomainConverter {
    public final SpecificRestrictionConverter specificRestrictionConverter;
    public final HazardousMaterialRestrictionConverter hazardousMaterialRestrictionConverter;

    public RestrictionConverter(
            SpecificRestrictionConverter specificRestrictionConverter,
            HazardousMaterialRestrictionConverter hazardousMaterialRestrictionConverter) {
        this.specificRestrictionConverter =
            specificRestrictionConverter;
        this.hazardousMaterialRestrictionConverter =
            hazardousMaterialRestrictionConverter;
    }

    public final Restriction toDomain(VehicleRestriction value) {
        // The time restriction, weather and truck category are only tested here. A value with just
        // one of them set passes this check, matches nothing below, and returns null at the end.
        if ((value.restriction == null) &&
            (value.hazmatRestriction == null) &&
            (value.timeRestriction == null) &&
            (value.weather == null) &&
            (value.truckCategory == null) &&
            (value.trailerCount == null) &&
            (value.axleCount == null) &&
            (value.axleCountInGroup == null)
        )
            return Restriction.General.INSTANCE;

        SpecificRestriction specificRestriction = value.restriction;
        if (specificRestriction != null)
            return specificRestrictionConverter.toDomain(specificRestriction);

        HazardousMaterialRestriction hazmatRestriction = value.hazmatRestriction;
        // A hazmat restriction whose material is null does not return here; it falls through to
        // the count checks.
        if (hazmatRestriction != null) {
            HazardousMaterial hazardousMaterial = hazmatRestriction.hazardousMaterial;
            if (hazardousMaterial != null)
                return hazardousMaterialRestrictionConverter.toDomain(hazardousMaterial);
        }

        IntegerRange trailerCount = value.trailerCount;
        Restriction.TrailerCount trailerCountDomain = null;
        if (trailerCount != null) {
            // Only the lower bound of the range is used. For example, a range of 2 to 5 gives
            // count 2 and a message argument of "2", and the upper bound is dropped.
            int count = trailerCount.min;
            Text.Resource truckRestrictionTrailerCount = new Text.Resource(R.string.truck_restriction_trailer_count,
                ArraysKt.toList(new String[]{String.valueOf(count)}));
            trailerCountDomain = new Restriction.TrailerCount(count, truckRestrictionTrailerCount);
        }
        if (trailerCountDomain != null)
            return trailerCountDomain;

        IntegerRange axleCount = value.axleCount;
        Restriction.AxleCount axleCountDomain = null;
        if (axleCount != null) {
            // Same lower-bound rule as the trailer count. An axle count takes priority over the
            // in-group count when both are set.
            int count = axleCount.min;
            Text.Resource truckRestrictionAxleCount = new Text.Resource(R.string.truck_restriction_axle_count,
                ArraysKt.toList(new String[]{String.valueOf(count)}));
            axleCountDomain = new Restriction.AxleCount(count, truckRestrictionAxleCount);
        }
        if (axleCountDomain != null)
            return axleCountDomain;

        IntegerRange axleCountInGroup = value.axleCountInGroup;
        if (axleCountInGroup != null) {
            int count = axleCountInGroup.min;
            Text.Resource truckRestrictionAxleCountGroup = new Text.Resource(R.string.truck_restriction_axle_count_group,
                ArraysKt.toList(new String[]{String.valueOf(count)}));
            return new Restriction.AxleCountInGroup(count, truckRestrictionAxleCountGroup);
        }

        // Reached when only the time, weather or truck category fields are set, or when a hazmat
        // restriction has no material.
        return null;
    }

    @Override
    public final Object toDomain(Object o) {
        // Casts and delegates, so any other type throws ClassCastException.
        return toDomain((VehicleRestriction) o);
    }
}
