/*
 * A stateless RatingBoosterEvent printed as "NotSatisfied"; every instance is equal to every other
 * and shares one fixed hash.
 */
package trucker.feature.app.rating.model;

public final class RatingBoosterEvent$NotSatisfied implements RatingBoosterEvent {

    public static final RatingBoosterEvent$NotSatisfied INSTANCE = new RatingBoosterEvent$NotSatisfied();

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RatingBoosterEvent$NotSatisfied;
    }

    @Override
    public int hashCode() {
        return -1538199369;
    }

    @Override
    public String toString() {
        return "NotSatisfied";
    }
}
