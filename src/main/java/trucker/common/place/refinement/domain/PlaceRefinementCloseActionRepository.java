/*
 * Empty interface; the close-action use cases cast it to its implementation class.
 */
package trucker.common.place.refinement.domain;

public interface PlaceRefinementCloseActionRepository {
}
