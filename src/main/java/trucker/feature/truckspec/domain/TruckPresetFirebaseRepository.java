package trucker.feature.truckspec.domain;

/**
 * Declares no members, so callers must know the concrete type.
 */
public interface TruckPresetFirebaseRepository {}
