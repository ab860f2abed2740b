/*
 * Exposes one shared static Companion, a nested class with no members.
 */
package trucker.common.analytic.data;

public final class RouteDumpIdLogger {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }
    }
}
