package trucker.common.place.refinement.domain;

/**
 * Declares no members, so it places no requirements on implementers.
 */
public interface PlaceNavigation {
}
