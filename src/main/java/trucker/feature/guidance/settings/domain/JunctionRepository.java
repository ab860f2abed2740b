/*
 * Empty interface; every junction use case casts it to JunctionRepositoryImpl, so any other
 * implementation fails at invoke.
 */
package trucker.feature.guidance.settings.domain;

public interface JunctionRepository {
}
