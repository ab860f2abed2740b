package trucker.common.job.intent.domain;

import trucker.library.depot.data.Depot;

/**
 * When the job-intent card was last shown, in epoch milliseconds; 0 when never.
 */
public interface LastTimeJobIntentShownRepository extends Depot<Long> {
}
