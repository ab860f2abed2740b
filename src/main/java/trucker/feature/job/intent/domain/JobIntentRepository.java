/*
 * Marker interface with no methods, implemented by JobIntentRepositoryImpl.
 */
package trucker.feature.job.intent.domain;

public interface JobIntentRepository {
}
