package trucker.feature.parking.availability.data;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import trucker.common.maps.model.CenterArea;
import trucker.common.maps.model.Coordinate;
import trucker.common.place.domain.PoiResourcesRepository;
import trucker.common.place.model.Poi;
import trucker.common.place.model.PoiRequest;
import trucker.feature.parking.availability.domain.NearestParkingRepository;

public final class NearestParkingRepositoryImpl implements NearestParkingRepository {

    public static final Companion Companion = new Companion();

    /**
     * How far from the truck a parking still counts as the one it stopped at, in metres.
     */
    public static final int NEAREST_RADIUS = 200;

    public static final List<Poi.Kind> PARKING_FILTER;

    public final PoiResourcesRepository poiResourcesRepository;

    static {
        // Point-of-interest kinds treated as parking: the truck stop, rest area and parking
        // categories plus the listed brands.
        PARKING_FILTER = CollectionsKt.listOf(
                Poi.Kind.Category.TRUCK_STOP,
                Poi.Kind.Brand.PILOT_FLYING_J,
                Poi.Kind.Brand.TA_PETRO,
                Poi.Kind.Brand.LOVES,
                Poi.Kind.Brand.KWIK_TRIP,
                Poi.Kind.Brand.WALMARTS,
                Poi.Kind.Category.REST_AREA,
                Poi.Kind.Category.PARKING);
    }

    public NearestParkingRepositoryImpl(PoiResourcesRepository poiResourcesRepository) {
        this.poiResourcesRepository = poiResourcesRepository;
    }

    /**
     * The local parking places within NEAREST_RADIUS of the coordinate (a suspending call).
     */
    public final Object findNearestParking(Coordinate coordinate, Continuation<? super List<Poi.Header>> continuation) {
        return poiResourcesRepository.getAllLocal(new PoiRequest(PARKING_FILTER, new CenterArea(coordinate, NEAREST_RADIUS)), continuation);
    }

    /**
     * Companion holder that declares no members.
     */
    public static final class Companion {
    }
}
