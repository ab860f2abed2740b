/*
 * Writes a JobApply into the repository's in-memory field for LoadJobApplyInfo to read, replacing
 * any earlier value.
 */
package trucker.common.job.offer.domain;

import kotlin.Unit;

import trucker.common.job.offer.data.JobApplyInfoRepositoryImpl;
import trucker.common.job.offer.model.JobApply;
import trucker.library.architecture.domain.UseCase;

public final class JobApplyInfoUseCase$StoreJobApplyInfo implements UseCase {
    public final JobApplyInfoRepository repository;

    public JobApplyInfoUseCase$StoreJobApplyInfo(JobApplyInfoRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        // The use case parameter carries the JobApply to store
        JobApply jobApply = (JobApply) input;
        // Only JobApplyInfoRepositoryImpl is accepted; other implementations throw
        // ClassCastException here, as does a non-JobApply input at the cast above.
        JobApplyInfoRepositoryImpl jobApplyInfoRepositoryImpl = (JobApplyInfoRepositoryImpl) this.repository;
        jobApplyInfoRepositoryImpl.value = jobApply;
        // Returns Unit because storing yields no result.
        return Unit.INSTANCE;
    }
}
