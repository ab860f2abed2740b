/*
 * Holds a single Route in a mutable field that stays null until something stores one.
 */
package trucker.feature.guidance.search.data;

import trucker.common.route.model.Route;
import trucker.feature.guidance.search.domain.GuidanceSearchRouteRepository;

public final class GuidanceSearchRouteRepositoryImpl implements GuidanceSearchRouteRepository {
    public Route value;
}
