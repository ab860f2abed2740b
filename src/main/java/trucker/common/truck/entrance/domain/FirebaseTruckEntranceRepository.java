package trucker.common.truck.entrance.domain;

/**
 * Declares no members, so callers can rely only on the type itself.
 */
public interface FirebaseTruckEntranceRepository {
}
