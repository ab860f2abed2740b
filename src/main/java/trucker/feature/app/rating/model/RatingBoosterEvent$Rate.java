/*
 * A stateless RatingBoosterEvent printed as "Rate"; every instance is equal to every other and
 * shares one fixed hash.
 */
package trucker.feature.app.rating.model;

public final class RatingBoosterEvent$Rate implements RatingBoosterEvent {

    public static final RatingBoosterEvent$Rate INSTANCE = new RatingBoosterEvent$Rate();

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RatingBoosterEvent$Rate;
    }

    @Override
    public int hashCode() {
        return 1248972536;
    }

    @Override
    public String toString() {
        return "Rate";
    }
}
