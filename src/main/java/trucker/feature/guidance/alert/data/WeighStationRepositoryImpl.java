/*
 * Implements WeighStationRepository by holding a PoiResourcesRepository given at construction.
 * That reference, exposed as a public final field, is its only state, and the class declares no
 * methods of its own.
 */
package trucker.feature.guidance.alert.data;

import trucker.common.place.domain.PoiResourcesRepository;
import trucker.feature.guidance.alert.domain.WeighStationRepository;

/**
 * Default implementation of [WeighStationRepository].
 *
 * @property poiResourcesRepository [PoiResourcesRepository] instance.
 */
public final class WeighStationRepositoryImpl implements WeighStationRepository {
    public final PoiResourcesRepository poiResourcesRepository;

    public WeighStationRepositoryImpl(PoiResourcesRepository poiResourcesRepository) {
        this.poiResourcesRepository = poiResourcesRepository;
    }
}
