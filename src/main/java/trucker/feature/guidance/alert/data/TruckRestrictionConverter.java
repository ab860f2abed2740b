package trucker.feature.guidance.alert.data;

import com.here.sdk.core.IntegerRange;
import com.here.sdk.navigation.DimensionRestriction;
import com.here.sdk.navigation.TruckRestrictionWarning;
import com.here.sdk.navigation.WeightRestriction;
import com.here.sdk.transport.HazardousMaterial;
import com.here.sdk.transport.TruckRoadType;
import com.here.sdk.transport.TunnelCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import trucker.common.maps.model.HazMat;
import trucker.common.unit.model.Distance;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.guidance.alert.model.TruckRestriction;
import trucker.library.architecture.data.DomainConverter;

/**
 * Converts truck restriction warnings of HERE SDK API to domain models.
 */
public final class TruckRestrictionConverter implements DomainConverter {
    /**
     * Returns null when the warning lies beyond the remaining distance or when it sets none of the
     * checked restriction fields. Every enum value that the switches do not list ends in
     * NoWhenBranchMatchedException rather than a fallback value.
     */
    public static GuidanceWarning.TruckRestrictionWarning toDomain(final Input input) {
        TruckRestrictionWarning warning = input.warning;
        // Remaining distance minus the warning's own distance. For example, 5000 m left and a
        // warning 1200 m ahead gives 3800, which becomes the Distance of the result, while the
        // Ahead state below keeps the 1200.
        int distance = input.remainDistanceInMeters - (int) warning.distanceInMeters;
        // A negative value means the warning sits past the remaining distance, so it is dropped;
        // for example, 800 m left and a warning at 1200 gives -400.
        if (distance < 0) return null;
        trucker.feature.guidance.alert.model.DistanceType distanceType;
        switch (warning.distanceType) {
            case AHEAD:
                // Only AHEAD carries a distance; PASSED and REACHED map to shared singleton states
                // that hold none.
                distanceType = new trucker.feature.guidance.alert.model.DistanceType.Ahead(
                    new Distance((int) warning.distanceInMeters)
                );
                break;
            case PASSED:
                distanceType = trucker.feature.guidance.alert.model.DistanceType.Passed.INSTANCE;
                break;
            case REACHED:
                distanceType = trucker.feature.guidance.alert.model.DistanceType.Reached.INSTANCE;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        TruckRestriction restriction;
        // Weight is checked first, so when it is set no other restriction field is read.
        WeightRestriction weightRestriction = warning.weightRestriction;
        if (weightRestriction != null) {
            TruckRestriction.Weight.WeightRestrictionType type;
            switch (weightRestriction.type) {
                case TRUCK_WEIGHT:
                    type = TruckRestriction.Weight.WeightRestrictionType.TruckWeight;
                    break;
                case WEIGHT_PER_AXLE:
                    type = TruckRestriction.Weight.WeightRestrictionType.WeightPerAxle;
                    break;
                case PAYLOAD_CAPACITY:
                    type = TruckRestriction.Weight.WeightRestrictionType.PayloadCapacity;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // The kilogram value is passed through unchanged as the domain value.
            restriction = new TruckRestriction.Weight(weightRestriction.valueInKilograms, type);
        } else {
            DimensionRestriction dimensionRestriction = warning.dimensionRestriction;
            if (dimensionRestriction != null) {
                TruckRestriction.Dimension.DimensionType type;
                switch (dimensionRestriction.type) {
                    case TRUCK_HEIGHT:
                        type = TruckRestriction.Dimension.DimensionType.Height;
                        break;
                    case TRUCK_WIDTH:
                        type = TruckRestriction.Dimension.DimensionType.Width;
                        break;
                    case TRUCK_LENGTH:
                        type = TruckRestriction.Dimension.DimensionType.Length;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // The dimension value stays in centimetres.
                restriction = new TruckRestriction.Dimension(dimensionRestriction.valueInCentimeters, type);
            } else {
                IntegerRange trailerCount = warning.trailerCount;
                if (trailerCount != null) {
                    // Only the lower bound of the trailer range is kept; its upper bound is not
                    // carried into the domain model.
                    restriction = new TruckRestriction.TrailerCount(trailerCount.min);
                } else {
                    TruckRoadType truckRoadType = warning.truckRoadType;
                    if (truckRoadType != null) {
                        TruckRestriction.TruckRoadType.RoadType roadType;
                        // Each SDK road type maps to the domain constant of the same name.
                        switch (truckRoadType) {
                            case ET4:
                                roadType = TruckRestriction.TruckRoadType.RoadType.ET4;
                                break;
                            case ET2:
                                roadType = TruckRestriction.TruckRoadType.RoadType.ET2;
                                break;
                            case A4:
                                roadType = TruckRestriction.TruckRoadType.RoadType.A4;
                                break;
                            case A2:
                                roadType = TruckRestriction.TruckRoadType.RoadType.A2;
                                break;
                            case B4:
                                roadType = TruckRestriction.TruckRoadType.RoadType.B4;
                                break;
                            case B2:
                                roadType = TruckRestriction.TruckRoadType.RoadType.B2;
                                break;
                            case C:
                                roadType = TruckRestriction.TruckRoadType.RoadType.C;
                                break;
                            case D:
                                roadType = TruckRestriction.TruckRoadType.RoadType.D;
                                break;
                            case BK1:
                                roadType = TruckRestriction.TruckRoadType.RoadType.BK1;
                                break;
                            case BK2:
                                roadType = TruckRestriction.TruckRoadType.RoadType.BK2;
                                break;
                            case BK3:
                                roadType = TruckRestriction.TruckRoadType.RoadType.BK3;
                                break;
                            case BK4:
                                roadType = TruckRestriction.TruckRoadType.RoadType.BK4;
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        restriction = new TruckRestriction.TruckRoadType(roadType);
                    } else {
                        // Unlike the fields before it, this one is a list and is tested for
                        // emptiness rather than null; an empty list falls through to the tunnel
                        // check.
                        List<HazardousMaterial> hazardousMaterials = warning.hazardousMaterials;
                        if (!hazardousMaterials.isEmpty()) {
                            // The list is sized to the source list's size, since
                            // collectionSizeOrDefault falls back to 10 only for iterables that are
                            // not collections. It is filled in the SDK's order, with duplicates
                            // kept.
                            ArrayList<HazMat> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hazardousMaterials, 10));
                            for (HazardousMaterial material : hazardousMaterials) {
                                HazMat hazMat;
                                // Each material maps one-to-one, and a single unmapped value
                                // throws and aborts the whole conversion.
                                switch (material) {
                                    case COMBUSTIBLE:
                                        hazMat = HazMat.COMBUSTIBLE;
                                        break;
                                    case CORROSIVE:
                                        hazMat = HazMat.CORROSIVE;
                                        break;
                                    case EXPLOSIVE:
                                        hazMat = HazMat.EXPLOSIVE;
                                        break;
                                    case FLAMMABLE:
                                        hazMat = HazMat.FLAMMABLE;
                                        break;
                                    case GAS:
                                        hazMat = HazMat.GAS;
                                        break;
                                    case HARMFUL_TO_WATER:
                                        hazMat = HazMat.HARMFUL_TO_WATER;
                                        break;
                                    case ORGANIC:
                                        hazMat = HazMat.ORGANIC;
                                        break;
                                    case OTHER:
                                        hazMat = HazMat.OTHER;
                                        break;
                                    case POISON:
                                        hazMat = HazMat.POISON;
                                        break;
                                    case POISONOUS_INHALATION:
                                        hazMat = HazMat.POISONOUS_INHALATION;
                                        break;
                                    case RADIOACTIVE:
                                        hazMat = HazMat.RADIOACTIVE;
                                        break;
                                    default:
                                        throw new NoWhenBranchMatchedException();
                                }
                                list.add(hazMat);
                            }
                            restriction = new TruckRestriction.Hazardous(list);
                        } else {
                            TunnelCategory tunnelCategory = warning.tunnelCategory;
                            if (tunnelCategory != null) {
                                TruckRestriction.TunnelCategory.Category category;
                                switch (tunnelCategory) {
                                    case B:
                                        category = TruckRestriction.TunnelCategory.Category.B;
                                        break;
                                    case C:
                                        category = TruckRestriction.TunnelCategory.Category.C;
                                        break;
                                    case D:
                                        category = TruckRestriction.TunnelCategory.Category.D;
                                        break;
                                    case E:
                                        category = TruckRestriction.TunnelCategory.Category.E;
                                        break;
                                    default:
                                        throw new NoWhenBranchMatchedException();
                                }
                                restriction = new TruckRestriction.TunnelCategory(category);
                            } else {
                                // This is the last field checked; as with the trailer count, only
                                // the range minimum is kept.
                                IntegerRange axleCount = warning.axleCount;
                                if (axleCount != null) {
                                    restriction = new TruckRestriction.AxleCount(axleCount.min);
                                } else {
                                    // No recognised restriction field is set, which makes the
                                    // method return null below.
                                    restriction = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The restriction is combined with the state and with the derived distance, not with the
        // warning's raw distanceInMeters.
        if (restriction != null) {
            return new GuidanceWarning.TruckRestrictionWarning(
                restriction,
                distanceType,
                new Distance(distance)
            );
        } else {
            return null;
        }
    }

    /**
     * Bridges the untyped DomainConverter method to the static overload. An argument that is not
     * an Input fails the cast with ClassCastException, and a null argument reaches the static
     * method, where reading its fields throws.
     */
    @Override
    public final Object toDomain(final Object o) {
        return toDomain((Input) o);
    }

    /**
     * Input obtained from HERE SDK.
     *
     * @property warning Warning object obtained from HERE SDK.
     * @property remainDistanceInMeters Remaining distance in meters.
     */
    public static final class Input {
        /**
         * The SDK warning to convert.
         */
        public final TruckRestrictionWarning warning;
        public final int remainDistanceInMeters;

        public Input(TruckRestrictionWarning warning, int remainDistanceInMeters) {
            this.warning = warning;
            this.remainDistanceInMeters = remainDistanceInMeters;
        }

        /**
         * Value equality: two inputs match when their warnings are equal and their remaining
         * distances are identical.
         */
        @Override
        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof Input)) return false;
            Input input = (Input) other;
            return warning.equals(input.warning) && remainDistanceInMeters == input.remainDistanceInMeters;
        }

        @Override
        public int hashCode() {
            // Combines both fields used by equals, so equal inputs hash alike. For example, a
            // warning hash of 7 and 100 m gives 7*31+100 = 317.
            int h = warning.hashCode();
            h = h * 31 + remainDistanceInMeters;
            return h;
        }

        @Override
        public String toString() {
            return "Input(warning=" + warning + ", remainDistanceInMeters=" + remainDistanceInMeters + ")";
        }
    }
}
