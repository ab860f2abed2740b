package trucker.common.datetime.domain;

/**
 * Declares no members here and only serves as a type to inject.
 */
public interface TimeZoneResolverRepository {}
