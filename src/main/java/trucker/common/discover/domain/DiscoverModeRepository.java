package trucker.common.discover.domain;

/** Holds the current state of the Discover mode. */
public interface DiscoverModeRepository {
}
