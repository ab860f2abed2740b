package trucker.feature.job.list.domain;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface JobListNavigation {
}
