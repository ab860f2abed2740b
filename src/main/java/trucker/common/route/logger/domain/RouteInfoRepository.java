package trucker.common.route.logger.domain;

/**
 * Both use cases cast this to RouteInfoRepositoryImpl, so any other implementation throws
 * ClassCastException.
 */
public interface RouteInfoRepository {
}
