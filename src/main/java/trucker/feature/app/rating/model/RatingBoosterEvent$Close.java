/*
 * A stateless RatingBoosterEvent printed as "Close"; every instance is equal to every other and
 * shares one fixed hash.
 */
package trucker.feature.app.rating.model;

public final class RatingBoosterEvent$Close implements RatingBoosterEvent {

    public static final RatingBoosterEvent$Close INSTANCE = new RatingBoosterEvent$Close();

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RatingBoosterEvent$Close;
    }

    @Override
    public int hashCode() {
        return 49913568;
    }

    @Override
    public String toString() {
        return "Close";
    }
}
