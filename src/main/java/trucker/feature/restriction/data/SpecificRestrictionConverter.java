/*
 * Converts a HERE SpecificRestriction into Restriction.Specific. It maps the SDK type to the
 * domain RestrictionType, takes the lower bound of the value range, and formats that number
 * according to the type. Weight types go through weight(), length-like types go through
 * dimension() and the injected DimensionStateFormat, and wheels per axle is shown as a plain
 * number. Each result is wrapped in its own string resource. An unmatched type calls
 * FacebookSdk$$ExternalSyntheticLambda1.m$1() and returns null.
 */
package trucker.feature.restriction.data;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.here.sdk.transport.RestrictionType;
import com.here.sdk.transport.SpecificRestriction;
import com.truckersreport.hammer.R;

import kotlin.collections.ArraysKt;

import trucker.common.unit.model.Dimension;
import trucker.common.unit.presentation.DimensionStateFormat;
import trucker.common.maps.model.Restriction;
import trucker.library.architecture.data.DomainConverter;
import trucker.library.text.model.Text;

public final class SpecificRestrictionConverter implements DomainConverter {
    public final DimensionStateFormat dimensionStateFormat;

    public SpecificRestrictionConverter(DimensionStateFormat dimensionStateFormat) {
        this.dimensionStateFormat = dimensionStateFormat;
    }

    // Kilograms below a ton, whole tons otherwise
    public static String weight(int weightKg) {
        // The kg and tons suffixes are literal text, not resources, so they are not localized the
        // way the surrounding template is. Any value under 1000, including a negative one, takes
        // this branch: for example, 999 gives "999 kg".
        if (weightKg < 1_000)
            return String.valueOf(weightKg) + " kg";

        // Adding 990 and truncating rounds up to the next whole ton unless the value is within 9
        // kg above a multiple of 1000. For example, 1000 gives 1990*0.001 = 1.99, so "1 tons";
        // 1500 gives 2.49, so "2 tons"; 2000 gives 2.99, so "2 tons"; 2010 gives 3.0, so "3 tons".
        int weightTName = (int) (0.001 * (weightKg + 990));
        return String.valueOf(weightTName) + " tons";
    }

    // Centimeters, formatted as a dimension in meters
    public final String dimension(int dimensionCm) {
        // Divides by 100.0 so that no integer truncation happens: 410 becomes Dimension(4.1). The
        // exact text comes from dimensionStateFormat.
        return dimensionStateFormat.format(new Dimension(dimensionCm / 100.0)).getAll();
    }

    /**
     * A null value or a null value range throws NullPointerException.
     */
    public final Restriction.Specific toDomain(SpecificRestriction value) {
        RestrictionType sourceType = value.type;
        trucker.common.maps.model.RestrictionType type;
        switch (sourceType) {
            case WEIGHT:
                type = trucker.common.maps.model.RestrictionType.WEIGHT;
                break;
            case GROSS_WEIGHT:
                type = trucker.common.maps.model.RestrictionType.GROSS_WEIGHT;
                break;
            case WEIGHT_PER_AXLE:
                type = trucker.common.maps.model.RestrictionType.WEIGHT_PER_AXLE;
                break;
            case PAYLOAD_CAPACITY:
                type = trucker.common.maps.model.RestrictionType.PAYLOAD_CAPACITY;
                break;
            case HEIGHT:
                type = trucker.common.maps.model.RestrictionType.HEIGHT;
                break;
            case WIDTH:
                type = trucker.common.maps.model.RestrictionType.WIDTH;
                break;
            case LENGTH:
                type = trucker.common.maps.model.RestrictionType.LENGTH;
                break;
            // The SDK's centimeter-suffixed constant maps to a domain constant with a different
            // name, KINGPIN_TO_REAR_AXLE_LENGTH.
            case KINGPIN_TO_REAR_AXLE_DISTANCE_IN_CENTIMETERS:
                type = trucker.common.maps.model.RestrictionType.KINGPIN_TO_REAR_AXLE_LENGTH;
                break;
            case WHEELS_PER_AXLE:
                type = trucker.common.maps.model.RestrictionType.WHEELS_PER_AXLE;
                break;
            case DISTANCE_BETWEEN_AXLES:
                type = trucker.common.maps.model.RestrictionType.DISTANCE_BETWEEN_AXLES;
                break;
            case WEIGHT_PER_AXLE_COUNT:
                type = trucker.common.maps.model.RestrictionType.WEIGHT_PER_AXLE_COUNT;
                break;
            case WEIGHT_PER_AXLE_GROUP:
                type = trucker.common.maps.model.RestrictionType.WEIGHT_PER_AXLE_GROUP;
                break;
            case EMPTY_WEIGHT:
                type = trucker.common.maps.model.RestrictionType.EMPTY_WEIGHT;
                break;
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
        }

        // Only the minimum of the range is kept. For example, a range of 3500 to 8000 with type
        // WEIGHT gives 3500 and the text "4 tons".
        int valueValue = value.value.min;

        Text.Resource message;
        // The formatter is chosen by domain type. Seven types use weight(), five use dimension(),
        // and WHEELS_PER_AXLE uses String.valueOf, so a minimum of 4 gives "4".
        switch (type) {
            case WEIGHT:
                message = new Text.Resource(R.string.truck_restriction_weight, ArraysKt.toList(new String[]{weight(valueValue)}));
                break;
            case GROSS_WEIGHT:
                message = new Text.Resource(R.string.truck_restriction_gross_weight, ArraysKt.toList(new String[]{weight(valueValue)}));
                break;
            case WEIGHT_PER_AXLE:
                message = new Text.Resource(R.string.truck_restriction_weight_per_axle, ArraysKt.toList(new String[]{weight(valueValue)}));
                break;
            case PAYLOAD_CAPACITY:
                message = new Text.Resource(R.string.truck_restriction_payload_capacity, ArraysKt.toList(new String[]{weight(valueValue)}));
                break;
            case HEIGHT:
                message = new Text.Resource(R.string.truck_restriction_height, ArraysKt.toList(new String[]{dimension(valueValue)}));
                break;
            case WIDTH:
                message = new Text.Resource(R.string.truck_restriction_width, ArraysKt.toList(new String[]{dimension(valueValue)}));
                break;
            case LENGTH:
                message = new Text.Resource(R.string.truck_restriction_length, ArraysKt.toList(new String[]{dimension(valueValue)}));
                break;
            case KINGPIN_TO_REAR_AXLE_LENGTH:
                message = new Text.Resource(R.string.truck_restriction_kingpin_to_rear_axle_length, ArraysKt.toList(new String[]{dimension(valueValue)}));
                break;
            case WHEELS_PER_AXLE:
                message = new Text.Resource(R.string.truck_restriction_wheels_per_axle, ArraysKt.toList(new String[]{String.valueOf(valueValue)}));
                break;
            case DISTANCE_BETWEEN_AXLES:
                message = new Text.Resource(R.string.truck_restriction_distance_between_axles, ArraysKt.toList(new String[]{dimension(valueValue)}));
                break;
            case WEIGHT_PER_AXLE_COUNT:
                message = new Text.Resource(R.string.truck_restriction_weight_per_axle_count, ArraysKt.toList(new String[]{weight(valueValue)}));
                break;
            case WEIGHT_PER_AXLE_GROUP:
                message = new Text.Resource(R.string.truck_restriction_weight_per_axle_group, ArraysKt.toList(new String[]{weight(valueValue)}));
                break;
            case EMPTY_WEIGHT:
                message = new Text.Resource(R.string.truck_restriction_empty_weight, ArraysKt.toList(new String[]{weight(valueValue)}));
                break;
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
        }

        // The raw minimum is stored next to the formatted message, so consumers can compare
        // numbers without parsing text.
        return new Restriction.Specific(type, valueValue, message);
    }

    @Override
    public final Object toDomain(Object o) {
        // Casts and delegates, so an argument of another type throws ClassCastException.
        return toDomain((SpecificRestriction) o);
    }
}
