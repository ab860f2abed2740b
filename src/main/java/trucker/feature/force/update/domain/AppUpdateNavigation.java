/*
 * An empty interface that declares no methods or constants of its own.
 */
package trucker.feature.force.update.domain;

public interface AppUpdateNavigation {
}
