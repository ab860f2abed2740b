/*
 * Declares no methods, so it serves only as a type.
 */
package trucker.feature.weigh.stations.domain;

public interface DialogClosedRepository {
}
