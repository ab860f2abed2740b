package trucker.common.place.data.db;

/**
 * The DAOs of PlaceDatabase; Koin also hands out the database under this type.
 */
public interface Dao {
    LocalPoiDao localPoiDao();

    LocalPoiLastVersionDao localPoiLastVersionDao();

    LocalBrandDao localBrandDao();
}
