package trucker.feature.speed.domain;

/**
 * Declares no members. SpeedWarningRepositoryImpl implements it and only holds a depot.
 */
public interface SpeedWarningRepository {

}
