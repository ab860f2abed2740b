/*
 * Interface with no methods, so implementers have nothing to provide.
 */
package trucker.common.place.detail.domain;

public interface PoiDetailRepository {
}
