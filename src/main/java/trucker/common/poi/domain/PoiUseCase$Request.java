/*
 * Holds a PoiRepository and defines no operation on it.
 */
package trucker.common.poi.domain;

public final class PoiUseCase$Request {

    public final PoiRepository repository;

    public PoiUseCase$Request(PoiRepository repository) {
        this.repository = repository;
    }
}
