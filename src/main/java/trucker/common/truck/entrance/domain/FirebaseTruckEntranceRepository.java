package trucker.common.truck.entrance.domain;

/**
 * Truck entrances shared by drivers; FirebaseTruckEntranceRepositoryImpl keeps them in Firestore.
 */
public interface FirebaseTruckEntranceRepository extends TruckEntranceStore {
}
