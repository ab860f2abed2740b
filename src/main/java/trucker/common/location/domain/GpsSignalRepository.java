package trucker.common.location.domain;

/**
 * No members; GpsSignalUseCase.Observe casts it to GpsSignalRepositoryImpl to read values.
 */
public interface GpsSignalRepository {
}
