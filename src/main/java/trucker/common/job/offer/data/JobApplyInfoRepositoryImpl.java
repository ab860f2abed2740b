/*
 * Holds the stored JobApply in a mutable in-memory field, which stays null until something is
 * stored.
 */
package trucker.common.job.offer.data;

import trucker.common.job.offer.domain.JobApplyInfoRepository;
import trucker.common.job.offer.model.JobApply;

public final class JobApplyInfoRepositoryImpl implements JobApplyInfoRepository {
    public JobApply value;
}
