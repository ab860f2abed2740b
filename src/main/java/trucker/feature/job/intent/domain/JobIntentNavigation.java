package trucker.feature.job.intent.domain;

/**
 * Declares no methods, so it adds no behaviour to an implementing class.
 */
public interface JobIntentNavigation {
}
