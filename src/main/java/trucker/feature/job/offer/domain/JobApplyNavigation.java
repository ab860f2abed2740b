package trucker.feature.job.offer.domain;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface JobApplyNavigation {
}
