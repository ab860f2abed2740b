/*
 * Stateless class whose only member is a public no-argument constructor.
 */
package trucker.common.analytic.data;

public final class RouteDumpIdLogger$Companion {

    public RouteDumpIdLogger$Companion() {
    }
}
