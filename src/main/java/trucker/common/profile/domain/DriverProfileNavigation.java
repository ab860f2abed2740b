package trucker.common.profile.domain;

/**
 * The profile use cases cast this to Navigation; other implementations fail there.
 */
public interface DriverProfileNavigation {
}
