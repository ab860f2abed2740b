/*
 * Interface with no methods, so it imposes nothing on implementations.
 */
package trucker.common.discover.domain;

public interface DiscoverMapOutlookRepository {
}
