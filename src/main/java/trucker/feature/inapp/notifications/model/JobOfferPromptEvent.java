/*
 * Groups the two job offer prompt analytic events, Applied and Presented, as fieldless singletons
 * nested in one AnalyticEvent subtype. Each equals any instance of its own type, hashes to its own
 * fixed constant and prints its simple name.
 */
package trucker.feature.inapp.notifications.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface JobOfferPromptEvent extends AnalyticEvent {

    public static final class Applied implements JobOfferPromptEvent {
        public static final Applied INSTANCE = new Applied();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Type-only equality: Applied never equals Presented, even though both carry no data.
            if (!(o instanceof Applied)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed hash keeps hashCode consistent with the type-only equals above.
            return -637815601;
        }

        @Override
        public final String toString() {
            return "Applied";
        }
    }

    public static final class Presented implements JobOfferPromptEvent {
        public static final Presented INSTANCE = new Presented();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Type-only equality, as in Applied.
            if (!(o instanceof Presented)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -1887438228;
        }

        @Override
        public final String toString() {
            return "Presented";
        }
    }
}
