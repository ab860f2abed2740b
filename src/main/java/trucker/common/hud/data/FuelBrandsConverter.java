package trucker.common.hud.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import trucker.library.stdlib.CollectionsKt__IterablesKt;
import kotlin.collections.MapsKt;

import trucker.common.place.model.Poi;
import trucker.library.architecture.data.Converter;

/**
 * Converts between stored brand names and Poi.Kind.Brand values. Order and duplicates are kept in
 * both directions.
 */
public final class FuelBrandsConverter implements Converter {
    public static final FuelBrandsConverter INSTANCE = new FuelBrandsConverter();

    /** Every brand keyed by its enum name. */
    public static final LinkedHashMap<String, Poi.Kind.Brand> brandsByName;

    @Override
    public final Object toDomain(Object entity) {
        // The casts are unchecked: a non-List fails here with ClassCastException, and a non-String
        // element fails only when the loop reaches it.
        List<String> names = (List<String>) entity;
        ArrayList<Poi.Kind.Brand> destination = new ArrayList<>();

        // Names without a matching brand are skipped.
        for (String name : names) {
            // Lookup is by exact enum name, so a name in other letter case is skipped like an
            // unknown one.
            Poi.Kind.Brand brand = brandsByName.get(name);
            if (brand != null) {
                destination.add(brand);
            }
        }

        return destination;
    }

    @Override
    public final Object toExternal(Object domain) {
        List<Poi.Kind.Brand> brands = (List<Poi.Kind.Brand>) domain;
        ArrayList<String> destination = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(brands, 10));

        for (Poi.Kind.Brand brand : brands) {
            // A null element throws NullPointerException here.
            destination.add(brand.name());
        }

        return destination;
    }

    static {
        List<Poi.Kind.Brand> entries = Poi.Kind.Brand.getEntries();
        // mapCapacity leaves room for the load factor. For example, 3 brands give 3 / 0.75 + 1 =
        // 5, which the check below raises to 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        if (capacity < 16) {
            capacity = 16;
        }

        LinkedHashMap<String, Poi.Kind.Brand> map = new LinkedHashMap<>(capacity);
        for (Poi.Kind.Brand brand : entries) {
            // Enum names are unique, so no entry overwrites another, and the map keeps the order
            // of getEntries.
            map.put(brand.name(), brand);
        }

        brandsByName = map;
    }

}
