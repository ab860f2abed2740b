/*
 * An empty interface with no methods, so implementers need to provide nothing.
 */
package trucker.feature.parking.availability.domain;

public interface DialogClosedRepository {}
