/*
 * An interface with no methods, implemented by the Context-holding controller.
 */
package trucker.common.google.services.domain;

public interface GoogleServicesAvailabilityController {}
