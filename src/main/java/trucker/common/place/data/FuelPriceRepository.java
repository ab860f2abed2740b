/*
 * Empty contract for fuel prices, implemented by a class that wraps the local POI repository.
 */
package trucker.common.place.data;

public interface FuelPriceRepository {
    
}
