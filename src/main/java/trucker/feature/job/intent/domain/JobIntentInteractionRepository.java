/*
 * Marker interface with no methods; the use cases cast it to JobIntentInteractionRepositoryImpl to
 * reach values.
 */
package trucker.feature.job.intent.domain;

public interface JobIntentInteractionRepository {
}
