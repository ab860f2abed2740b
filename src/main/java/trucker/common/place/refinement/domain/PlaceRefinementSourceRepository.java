package trucker.common.place.refinement.domain;

/**
 * No members; the source use cases cast it to PlaceRefinementSourceRepositoryImpl.
 */
public interface PlaceRefinementSourceRepository {
}
