package trucker.feature.parking.availability.data;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

import trucker.common.place.domain.PoiResourcesRepository;
import trucker.common.place.model.Poi$Kind;
import trucker.common.place.model.Poi$Kind$Brand;
import trucker.common.place.model.Poi$Kind$Category;
import trucker.feature.parking.availability.domain.NearestParkingRepository;

public final class NearestParkingRepositoryImpl implements NearestParkingRepository {

    public static final NearestParkingRepositoryImpl$Companion Companion = new NearestParkingRepositoryImpl$Companion();

    public static final List PARKING_FILTER;

    public final PoiResourcesRepository poiResourcesRepository;

    static {
        // Point-of-interest kinds treated as parking: the truck stop, rest area and parking
        // categories plus the listed brands. The array size must equal the number of entries, or a
        // trailing null slot ends up in the list.
        Poi$Kind[] kinds = new Poi$Kind[8];
        kinds[0] = Poi$Kind$Category.TRUCK_STOP;
        kinds[1] = Poi$Kind$Brand.PILOT_FLYING_J;
        kinds[2] = Poi$Kind$Brand.TA_PETRO;
        kinds[3] = Poi$Kind$Brand.LOVES;
        kinds[4] = Poi$Kind$Brand.KWIK_TRIP;
        kinds[5] = Poi$Kind$Brand.WALMARTS;
        kinds[6] = Poi$Kind$Category.REST_AREA;
        kinds[7] = Poi$Kind$Category.PARKING;
        PARKING_FILTER = CollectionsKt__CollectionsKt.listOf(kinds);
    }

    public NearestParkingRepositoryImpl(PoiResourcesRepository poiResourcesRepository) {
        this.poiResourcesRepository = poiResourcesRepository;
    }

}
