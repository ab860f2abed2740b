/*
 * A stateless RatingBoosterEvent printed as "Show"; every instance is equal to every other and
 * shares one fixed hash.
 */
package trucker.feature.app.rating.model;

public final class RatingBoosterEvent$Show implements RatingBoosterEvent {

    public static final RatingBoosterEvent$Show INSTANCE = new RatingBoosterEvent$Show();

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RatingBoosterEvent$Show;
    }

    @Override
    public int hashCode() {
        return 1249008917;
    }

    @Override
    public String toString() {
        return "Show";
    }
}
