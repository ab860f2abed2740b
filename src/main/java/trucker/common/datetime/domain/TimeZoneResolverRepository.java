package trucker.common.datetime.domain;

/**
 * Names the time zone of a place, when the remote config enables it.
 */
public interface TimeZoneResolverRepository {
    boolean isEnabled();
}
