/*
 * Immutable star rating in the range above 0 up to 5, with value equality and a constant for each
 * whole star from one to five. Out-of-range values are rejected at construction.
 */
package trucker.common.place.model;



public final class Rating {
    public static final Rating.Companion Companion = new Rating.Companion();
    public static final Rating ONE_STAR_RATING = new Rating(1.0d);
    public static final Rating TWO_STAR_RATING = new Rating(2.0d);
    public static final Rating THREE_STAR_RATING = new Rating(3.0d);
    public static final Rating FOUR_STAR_RATING = new Rating(4.0d);
    public static final Rating FIVE_STAR_RATING = new Rating(5.0d);
    public final double value;

    public Rating(double value) {
        this.value = value;
        // The range test is negated so that NaN, which fails both comparisons, is rejected as
        // well; for example, 0.0 and 5.5 throw while 5.0 passes.
        if (!(value > 0.0d && value <= 5.0d)) {
            throw new IllegalArgumentException((value + " should be greater than 0 and less than or equal to 5").toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Rating) {
            // Double.compare keeps equals consistent with the Double.hashCode used below.
            return Double.compare(this.value, ((Rating) obj).value) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "Rating(value=" + this.value + ")";
    }

    public static final class Companion {
    }
}
