/*
 * Wraps a local POI repository for fuel prices; the constructor rejects a null repository with
 * NullPointerException through getClass before storing it.
 */
package trucker.common.place.data;

import trucker.common.place.data.db.LocalPoiRepository;

public final class FuelPriceRepositoryImpl implements FuelPriceRepository {
    public final LocalPoiRepository localRepository;
    
    public FuelPriceRepositoryImpl(
        LocalPoiRepository localRepository
    ) {
        localRepository.getClass();
        
        this.localRepository = localRepository;
    }
}
