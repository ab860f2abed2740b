package trucker.common.route.logger.domain;

import kotlinx.coroutines.flow.MutableStateFlow;

import trucker.common.route.logger.model.RouteDetails;

/**
 * The details of the route being logged; null until a route is planned.
 */
public interface RouteInfoRepository {
    MutableStateFlow<RouteDetails> getValues();
}
