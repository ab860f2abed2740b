/*
 * Actions a route parameter input reports to its listener.
 */
package trucker.feature.route.definition.presentation;

public interface ActionState {

    /*
     * Stateless singleton click action: any Click equals any other, and its hash and string never
     * change.
     */
    final class Click implements ActionState {
        public static final Click INSTANCE = new Click();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Any other Click instance counts as equal, so a second instance still matches
            // INSTANCE.
            if (!(obj instanceof Click)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 1634166973;
        }

        @Override
        public final String toString() {
            return "Click";
        }
    }
}
