package trucker.feature.truckspec.domain;

/**
 * Declares no members, so every use case casts it to Navigation.
 */
public interface TruckSpecNavigation {}
