/*
 * Models where the vehicle stands relative to a warning point as one of three nested cases. Ahead
 * carries a distance plus a remaining distance that can be reassigned, while Passed and Reached
 * hold no data and each expose a shared INSTANCE. Callers tell the cases apart by type, and
 * equality within each case follows that case's own fields.
 */
package trucker.feature.guidance.alert.model;


import trucker.common.unit.model.Distance;
public interface DistanceType {

    public static final class Ahead implements DistanceType {

        public final Distance distance;

        /**
         * Only non-final field here; equals and hashCode read it, so reassigning it changes both
         * for an instance already stored in a hash-based collection.
         */
        public Distance remainDistance;

        public Ahead(Distance distance) {
            this.distance = distance;

            remainDistance = distance;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Ahead)) {
                return false;
            }
            Ahead o = (Ahead) other;
            return distance.equals(o.distance)
                    && remainDistance.equals(o.remainDistance);
        }

        @Override
        public final int hashCode() {
            // Uses whole meters of both distances, e.g. distance 1000 m and remainDistance 1000 m
            // give 31 * 1000 + 1000 = 32000.
            int result = Integer.hashCode(distance.getMeters());
            result = 31 * result + Integer.hashCode(remainDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            return "Ahead(distance=" + distance + ", remainDistance=" + remainDistance + ")";
        }
    }

    public static final class Passed implements DistanceType {

        public static final Passed INSTANCE = new Passed();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Passed)) {
                return false;
            }
            // Any Passed, not just INSTANCE, equals any other, since the class has no fields to
            // compare and its implicit constructor stays public.
            return true;
        }

        @Override
        public final int hashCode() {
            return 1396791260;
        }

        @Override
        public final String toString() {
            return "Passed";
        }
    }

    public static final class Reached implements DistanceType {

        public static final Reached INSTANCE = new Reached();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Reached)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -2071684250;
        }

        @Override
        public final String toString() {
            return "Reached";
        }
    }
}
