/*
 * Keeps an availability controller and a storing repository together as final references, and
 * declares no methods.
 */
package trucker.common.google.services.domain;

public final class GoogleServicesAvailabilityUseCase$Store {
    public final GoogleServicesAvailabilityController controller;
    public final StoreGoogleServicesAvailabilityRepository repository;

    public GoogleServicesAvailabilityUseCase$Store(
            GoogleServicesAvailabilityController controller,
            StoreGoogleServicesAvailabilityRepository repository) {
        this.controller = controller;
        this.repository = repository;
    }
}
