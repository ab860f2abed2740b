package trucker.common.place.add.domain;

/**
 * Declares no members, so any class can implement it without providing methods.
 */
public interface AddPlaceRepository {
    
}
