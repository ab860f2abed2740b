/*
 * Wraps one GeocodeRepository in a public final field and rejects null at construction with a
 * NullPointerException.
 */
package trucker.common.place.domain;

public final class GeocodeUseCase$Request {
    public final GeocodeRepository repository;

    public GeocodeUseCase$Request(GeocodeRepository repository) {
        if (repository == null) {
            throw new NullPointerException("parameter repository is null");
        }
        this.repository = repository;
    }
}
