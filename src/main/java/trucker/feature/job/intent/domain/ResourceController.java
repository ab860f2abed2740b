/*
 * Marker interface with no methods; JobIntentRepositoryImpl casts it to ResourceControllerImpl to
 * call get.
 */
package trucker.feature.job.intent.domain;

public interface ResourceController {
}
