/*
 * Turns a full place detail and a distance into a SearchResult tagged with the HERE_SEARCH origin.
 * It merges the amenity counts with the amenity list, and missing price, address or rating each
 * become null in the result rather than a default.
 */
package trucker.common.place.model;

import java.util.LinkedHashMap;
import java.util.Map;

import trucker.common.unit.model.Distance;

public final class LocalSearchResultConverter {

    public static SearchResult toDomain(Poi.Detail.Full placeDetail, Distance distance) {
        LinkedHashMap linkedHashMap;
        Map<String, Integer> map = placeDetail.amenitiesNumbers;
        // A null count map stays null through the whole method, so listed amenities are then
        // dropped rather than given a zero count.
        if (map == null) {
            linkedHashMap = null;
        } else {
            LinkedHashMap linkedHashMap3 = new LinkedHashMap();
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                // Entries with a null count are skipped; for example, {wifi=2, showers=null} keeps
                // only wifi=2.
                if (entry.getValue() != null) {
                    linkedHashMap3.put(entry.getKey(), entry.getValue());
                }
            }
            linkedHashMap = new LinkedHashMap(linkedHashMap3);
        }
        Amenities amenities = placeDetail.amenities;
        if (amenities != null) {
            // Amenities without a known count are listed with zero.
            for (String str : amenities.items) {
                if (linkedHashMap != null) {
                    Integer count = (Integer) linkedHashMap.get(str);
                    if (count == null) {
                        linkedHashMap.put(str, 0);
                    }
                }
            }
        }
        Price price = placeDetail.price;
        // When price is absent, both fuel prices are null, not zero.
        SearchResult.FuelPrices fuelPrices = new SearchResult.FuelPrices(price != null ? Double.valueOf(price.diesel) : null, price != null ? Double.valueOf(price.def) : null);
        Address address = placeDetail.address;
        Rating rating = placeDetail.rating;
        Place place = new Place(placeDetail.getHeader().name, address != null ? address.asVicinity() : null, rating != null ? Double.valueOf(rating.value) : null);
        return new SearchResult(SearchResult.Origin.HERE_SEARCH, place, placeDetail.getHeader(), linkedHashMap, fuelPrices, distance);
    }
}
