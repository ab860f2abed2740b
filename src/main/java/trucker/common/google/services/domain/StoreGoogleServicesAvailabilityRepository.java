/*
 * An interface that declares no methods, taken by the Store use case.
 */
package trucker.common.google.services.domain;

public interface StoreGoogleServicesAvailabilityRepository {}
