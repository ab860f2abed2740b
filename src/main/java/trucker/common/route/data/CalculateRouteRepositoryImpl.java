/*
 * Implements CalculateRouteRepository by keeping a CoordinateConverter and a SimpleRouteConverter,
 * both passed to the constructor and held in final fields; no methods of its own are declared.
 */
package trucker.common.route.data;

import trucker.common.maps.data.CoordinateConverter;
import trucker.common.route.domain.CalculateRouteRepository;

public final class CalculateRouteRepositoryImpl implements CalculateRouteRepository {

    public final CoordinateConverter coordinateConverter;
    public final SimpleRouteConverter simpleRouteConverter;

    public CalculateRouteRepositoryImpl(CoordinateConverter coordinateConverter, SimpleRouteConverter simpleRouteConverter) {
        super();
        this.coordinateConverter = coordinateConverter;
        this.simpleRouteConverter = simpleRouteConverter;
    }

}
