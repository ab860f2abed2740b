package trucker.common.obstacle.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import trucker.library.stdlib.CollectionsKt__IterablesKt;
import kotlin.collections.SetsKt;

import trucker.common.maps.data.BoundingBoxSerializable;
import trucker.common.maps.data.CoordinateSerializable;
import trucker.common.maps.model.BoundingBox;
import trucker.common.maps.model.Coordinate;
import trucker.common.maps.model.HazMat;
import trucker.common.obstacle.model.BannedArea;
import trucker.common.obstacle.model.Boundary;
import trucker.common.obstacle.model.Condition;
import trucker.common.obstacle.model.Constraint;
import trucker.common.obstacle.model.Obstacle;
import trucker.common.obstacle.model.Relevance;
import trucker.common.route.model.Routing;
import trucker.common.unit.model.Dimension;
import trucker.common.unit.model.TruckSpec;
import trucker.common.unit.model.Weight;
import trucker.library.architecture.data.Converter;

/**
 * Has no fields, so one instance serves every call and nothing carries over between conversions.
 */
public final class ObstacleSerializableSetConverter implements Converter {
    public static final ObstacleSerializableSetConverter INSTANCE = new ObstacleSerializableSetConverter();

    /**
     * Expects a Set of ObstacleSerializable; anything else fails with ClassCastException, either
     * at the cast or when an element is read. It builds one Obstacle per entry in iteration order.
     * Any bad constraint aborts the whole call with an exception, and no partial set is returned.
     * A bad constraint is an unknown key, a value that does not parse as a number, or a name that
     * matches no enum constant.
     */
    @Override
    public final Object toDomain(Object obj) {
        Set<ObstacleSerializable> obstacleSerializableSet = (Set<ObstacleSerializable>) obj;
        // The list is presized from the input's size. 10 is the fallback capacity hint, not a
        // limit.
        ArrayList obstacles = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(obstacleSerializableSet, 10));
        for (ObstacleSerializable obstacleSerializable : obstacleSerializableSet) {
            String idValue = obstacleSerializable.id;
            Obstacle.Id id = new Obstacle.Id(idValue);
            Iterable areaCoordinates = obstacleSerializable.area;
            ArrayList coordinates = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(areaCoordinates, 10));
            Iterator coordinateIterator = areaCoordinates.iterator();
            while (coordinateIterator.hasNext()) {
                CoordinateSerializable coordinateSerializable = (CoordinateSerializable) coordinateIterator.next();
                // Latitude goes first and longitude second here and in toExternal; swapping them
                // in only one place would move every stored point. The area stays a list, so its
                // stored order is kept.
                coordinates.add(Coordinate.fromDoubles(coordinateSerializable.latitude, coordinateSerializable.longitude));
            }
            BannedArea bannedArea = new BannedArea(coordinates);
            Set boundaryBoxes = obstacleSerializable.boundary;
            ArrayList boxes = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(boundaryBoxes, 10));
            Iterator boxIterator = boundaryBoxes.iterator();
            while (boxIterator.hasNext()) {
                BoundingBoxSerializable boundingBoxSerializable = (BoundingBoxSerializable) boxIterator.next();
                CoordinateSerializable southWest = boundingBoxSerializable.southWest;
                Coordinate southWestCoordinate = Coordinate.fromDoubles(southWest.latitude, southWest.longitude);
                CoordinateSerializable northEast = boundingBoxSerializable.northEast;
                boxes.add(new BoundingBox(southWestCoordinate, Coordinate.fromDoubles(northEast.latitude, northEast.longitude)));
            }
            // The boxes become a set, so two stored boxes with equal corners end up as one.
            Boundary boundary = new Boundary(CollectionsKt.toSet(boxes));
            CoordinateSerializable centerSerializable = obstacleSerializable.center;
            Coordinate center = Coordinate.fromDoubles(centerSerializable.latitude, centerSerializable.longitude);
            Set conditionSerializables = obstacleSerializable.relevance;
            Relevance relevance;
            // An empty relevance set means Generic. Any non-empty set becomes Specific, with one
            // Condition per stored entry.
            if (conditionSerializables.isEmpty()) {
                relevance = Relevance.Generic.INSTANCE;
            } else {
                ArrayList conditions = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(conditionSerializables, 10));
                Iterator conditionIterator = conditionSerializables.iterator();
                while (conditionIterator.hasNext()) {
                    ConditionSerializable conditionSerializable = (ConditionSerializable) conditionIterator.next();
                    // Each constraint is a Pair of strings, where the first is the key that picks
                    // the Constraint type and the second is its value.
                    Set constraintPairs = conditionSerializable.constraints;
                    ArrayList constraints = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(constraintPairs, 10));
                    Iterator pairIterator = constraintPairs.iterator();
                    while (pairIterator.hasNext()) {
                        Pair pair = (Pair) pairIterator.next();
                        Constraint constraint;
                        switch ((String) pair.getFirst()) {
                            case "avoid":
                                // valueOf needs the exact constant name, such as "FERRY". Any
                                // other text throws IllegalArgumentException.
                                Routing.Avoid avoid = Routing.Avoid.valueOf((String) pair.getSecond());
                                constraint = new Constraint.OfRoute.Avoids(avoid);
                                break;
                            case "axle_weight":
                                // A value that is not a number throws NumberFormatException. The
                                // number goes straight into Weight, and toExternal writes this key
                                // from getTonnes.
                                double axleWeight = Double.parseDouble((String) pair.getSecond());
                                constraint = new Constraint.OfTruck.MinWeightPerAxle(new Weight(axleWeight));
                                break;
                            case "hazmat":
                                constraint = new Constraint.OfTruck.HasHazMat(HazMat.valueOf((String) pair.getSecond()));
                                break;
                            case "height":
                                // The parsed number goes straight into Dimension; toExternal
                                // writes height, length and width from getMeters.
                                double height = Double.parseDouble((String) pair.getSecond());
                                constraint = new Constraint.OfTruck.MinHeight(new Dimension(height));
                                break;
                            case "length":
                                double length = Double.parseDouble((String) pair.getSecond());
                                constraint = new Constraint.OfTruck.MinLength(new Dimension(length));
                                break;
                            case "trailers":
                                // Only an integer string parses, so "2.0" throws
                                // NumberFormatException.
                                Integer parseInt = Integer.parseInt((String) pair.getSecond());
                                // "0" maps to NONE, "1" to SINGLE, "2" to DOUBLE and "3" to
                                // TRIPLE. Any other integer, such as "7" or "-1", also falls
                                // through to TRIPLE.
                                constraint = new Constraint.OfTruck.MinTrailers((parseInt != null && parseInt.intValue() == 0) ? TruckSpec.NumberOfTrailers.NONE : (parseInt != null && parseInt.intValue() == 1) ? TruckSpec.NumberOfTrailers.SINGLE : (parseInt != null && parseInt.intValue() == 2) ? TruckSpec.NumberOfTrailers.DOUBLE : (parseInt != null && parseInt.intValue() == 3) ? TruckSpec.NumberOfTrailers.TRIPLE : TruckSpec.NumberOfTrailers.TRIPLE);
                                break;
                            // Matching is exact and case-sensitive, so "straight" takes the
                            // TRACTOR branch.
                            case "truck_category":
                                // Any value other than STRAIGHT is read as a tractor.
                                constraint = new Constraint.OfTruck.HasTruckCategory(((String) pair.getSecond()).equals("STRAIGHT") ? TruckSpec.VehicleCategory.STRAIGHT : TruckSpec.VehicleCategory.TRACTOR);
                                break;
                            case "weight":
                                double weight = Double.parseDouble((String) pair.getSecond());
                                constraint = new Constraint.OfTruck.MinGrossWeight(new Weight(weight));
                                break;
                            case "width":
                                double width = Double.parseDouble((String) pair.getSecond());
                                constraint = new Constraint.OfTruck.MinWidth(new Dimension(width));
                                break;
                            default:
                                // An unknown key stops the whole conversion, and the message
                                // carries the full pair for diagnosis.
                                throw new IllegalStateException("Unknown constraint: " + pair);
                        }
                        constraints.add(constraint);
                    }
                    // Constraints become a set, so repeated pairs within one condition count once.
                    conditions.add(new Condition(CollectionsKt.toSet(constraints)));
                }
                relevance = new Relevance.Specific(CollectionsKt.toSet(conditions));
            }
            // The id string is wrapped as is, with no check on its content.
            obstacles.add(new Obstacle(id, bannedArea, boundary, center, relevance));
        }
        // Obstacles that compare equal collapse into one entry of the returned set.
        return CollectionsKt.toSet(obstacles);
    }

    @Override
    public final Object toExternal(Object obj) {
        Set<Obstacle> obstacleSet = (Set<Obstacle>) obj;
        ArrayList obstacleSerializables = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(obstacleSet, 10));
        for (Obstacle obstacle : obstacleSet) {
            String idValue = obstacle.id.value;
            Iterable areaCoordinates = obstacle.area.coordinates;
            ArrayList coordinateSerializables = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(areaCoordinates, 10));
            Iterator coordinateIterator = areaCoordinates.iterator();
            while (coordinateIterator.hasNext()) {
                Coordinate coordinate = (Coordinate) coordinateIterator.next();
                coordinateSerializables.add(new CoordinateSerializable(coordinate.latitude.degrees, coordinate.longitude.degrees));
            }
            Set boundaryBoxes = obstacle.boundary.boxes;
            ArrayList boxSerializables = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(boundaryBoxes, 10));
            Iterator boxIterator = boundaryBoxes.iterator();
            while (boxIterator.hasNext()) {
                BoundingBox boundingBox = (BoundingBox) boxIterator.next();
                Coordinate southWest = boundingBox.southWest;
                CoordinateSerializable southWestSerializable = new CoordinateSerializable(southWest.latitude.degrees, southWest.longitude.degrees);
                Coordinate northEast = boundingBox.northEast;
                boxSerializables.add(new BoundingBoxSerializable(southWestSerializable, new CoordinateSerializable(northEast.latitude.degrees, northEast.longitude.degrees)));
            }
            CoordinateSerializable centerSerializable = new CoordinateSerializable(obstacle.center.latitude.degrees, obstacle.center.longitude.degrees);
            Relevance relevance = obstacle.relevance;
            Set conditionSerializables;
            // Generic is written as an empty set. A Specific with no conditions is written the
            // same way, so it reads back as Generic.
            if (relevance instanceof Relevance.Generic) {
                conditionSerializables = SetsKt.emptySet();
            } else if (relevance instanceof Relevance.Specific) {
                Set conditions = ((Relevance.Specific) relevance).conditions;
                ArrayList conditionList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(conditions, 10));
                Iterator conditionIterator = conditions.iterator();
                while (conditionIterator.hasNext()) {
                    Condition condition = (Condition) conditionIterator.next();
                    Set constraints = condition.constraints;
                    ArrayList constraintPairs = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(constraints, 10));
                    Iterator constraintIterator = constraints.iterator();
                    while (constraintIterator.hasNext()) {
                        Constraint constraint = (Constraint) constraintIterator.next();
                        Pair pair;
                        if (constraint instanceof Constraint.OfRoute.Avoids) {
                            switch (((Constraint.OfRoute.Avoids) constraint).type.ordinal()) {
                                case 0:
                                    pair = new Pair("avoid", "CARPOOL");
                                    break;
                                case 1:
                                    pair = new Pair("avoid", "CAR_SHUTTLE_TRAIN");
                                    break;
                                case 2:
                                    pair = new Pair("avoid", "DIFFICULT_TURNS");
                                    break;
                                case 3:
                                    pair = new Pair("avoid", "DIRT_ROAD");
                                    break;
                                case 4:
                                    pair = new Pair("avoid", "FERRY");
                                    break;
                                case 5:
                                    pair = new Pair("avoid", "HIGHWAY");
                                    break;
                                case 6:
                                    pair = new Pair("avoid", "TOLL");
                                    break;
                                case 7:
                                    pair = new Pair("avoid", "TUNNEL");
                                    break;
                                case 8:
                                    pair = new Pair("avoid", "ENVIRONMENTAL_ZONES");
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                        } else if (constraint instanceof Constraint.OfTruck.MinHeight) {
                            pair = new Pair("height", String.valueOf(((Constraint.OfTruck.MinHeight) constraint).value.getMeters()));
                        } else if (constraint instanceof Constraint.OfTruck.MinLength) {
                            pair = new Pair("length", String.valueOf(((Constraint.OfTruck.MinLength) constraint).value.getMeters()));
                        } else if (constraint instanceof Constraint.OfTruck.MinWidth) {
                            pair = new Pair("width", String.valueOf(((Constraint.OfTruck.MinWidth) constraint).value.getMeters()));
                        } else if (constraint instanceof Constraint.OfTruck.MinGrossWeight) {
                            pair = new Pair("weight", String.valueOf(((Constraint.OfTruck.MinGrossWeight) constraint).value.getTonnes()));
                        } else if (constraint instanceof Constraint.OfTruck.MinWeightPerAxle) {
                            pair = new Pair("axle_weight", String.valueOf(((Constraint.OfTruck.MinWeightPerAxle) constraint).value.getTonnes()));
                        } else if (constraint instanceof Constraint.OfTruck.MinTrailers) {
                            // Only the first four ordinals are accepted; any later constant of
                            // NumberOfTrailers throws.
                            int ordinal = ((Constraint.OfTruck.MinTrailers) constraint).trailers.ordinal();
                            if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
                                throw new NoWhenBranchMatchedException();
                            }
                            pair = new Pair("trailers", String.valueOf(ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? 3 : 2 : 1 : 0));
                        } else if (constraint instanceof Constraint.OfTruck.HasTruckCategory) {
                            // Only two category constants are handled. Ordinal 0 is written as
                            // "STRAIGHT" and ordinal 1 as "TRACTOR", and any later constant
                            // throws.
                            int categoryOrdinal = ((Constraint.OfTruck.HasTruckCategory) constraint).category.ordinal();
                            if (categoryOrdinal != 0 && categoryOrdinal != 1) {
                                throw new NoWhenBranchMatchedException();
                            }
                            pair = new Pair("truck_category", categoryOrdinal != 0 ? "TRACTOR" : "STRAIGHT");
                        } else if (constraint instanceof Constraint.OfTruck.HasHazMat) {
                            HazMat hazMat = ((Constraint.OfTruck.HasHazMat) constraint).type;
                            String hazMatName;
                            switch (hazMat.ordinal()) {
                                case 0:
                                    hazMatName = "EXPLOSIVE";
                                    break;
                                case 1:
                                    hazMatName = "GAS";
                                    break;
                                case 2:
                                    hazMatName = "FLAMMABLE";
                                    break;
                                case 3:
                                    hazMatName = "COMBUSTIBLE";
                                    break;
                                case 4:
                                    hazMatName = "ORGANIC";
                                    break;
                                case 5:
                                    hazMatName = "POISON";
                                    break;
                                case 6:
                                    hazMatName = "RADIOACTIVE";
                                    break;
                                case 7:
                                    hazMatName = "CORROSIVE";
                                    break;
                                case 8:
                                    hazMatName = "POISONOUS_INHALATION";
                                    break;
                                case 9:
                                    hazMatName = "HARMFUL_TO_WATER";
                                    break;
                                case 10:
                                    hazMatName = "OTHER";
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                            pair = new Pair("hazmat", hazMatName);
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                        constraintPairs.add(pair);
                    }
                    // Each condition's pairs become a set, so two constraints that produce the
                    // same key and value are stored once.
                    conditionList.add(new ConditionSerializable(CollectionsKt.toSet(constraintPairs)));
                }
                conditionSerializables = CollectionsKt.toSet(conditionList);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            obstacleSerializables.add(new ObstacleSerializable(idValue, coordinateSerializables, CollectionsKt.toSet(boxSerializables), centerSerializable, conditionSerializables));
        }
        // Serializable obstacles that compare equal collapse into one entry of the returned set.
        return CollectionsKt.toSet(obstacleSerializables);
    }
}
