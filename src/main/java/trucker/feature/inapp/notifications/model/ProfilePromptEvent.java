/*
 * Groups the two profile prompt analytic events, Click and Display, as fieldless singletons nested
 * in one AnalyticEvent subtype. Each equals any instance of its own type, hashes to its own fixed
 * constant and prints its simple name.
 */
package trucker.feature.inapp.notifications.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface ProfilePromptEvent extends AnalyticEvent {

    public static final class Click implements ProfilePromptEvent {
        public static final Click INSTANCE = new Click();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Type-only equality: Click never equals Display, even though both carry no data.
            if (!(o instanceof Click)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed hash keeps hashCode consistent with the type-only equals above.
            return -1305357026;
        }

        @Override
        public final String toString() {
            return "Click";
        }
    }

    public static final class Display implements ProfilePromptEvent {
        public static final Display INSTANCE = new Display();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Type-only equality, as in Click.
            if (!(o instanceof Display)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 493591256;
        }

        @Override
        public final String toString() {
            return "Display";
        }
    }
}
