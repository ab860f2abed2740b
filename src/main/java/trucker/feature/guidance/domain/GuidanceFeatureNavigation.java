package trucker.feature.guidance.domain;

/**
 * Declares no members; callers cast it to Navigation, so other implementations fail.
 */
public interface GuidanceFeatureNavigation {}
