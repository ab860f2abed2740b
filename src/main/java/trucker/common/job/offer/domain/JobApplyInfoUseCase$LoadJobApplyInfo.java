/*
 * Reads back the JobApply most recently stored by StoreJobApplyInfo on the same repository
 * instance.
 */
package trucker.common.job.offer.domain;

import kotlin.Unit;

import trucker.common.job.offer.data.JobApplyInfoRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class JobApplyInfoUseCase$LoadJobApplyInfo implements UseCase {
    public final JobApplyInfoRepository repository;

    public JobApplyInfoUseCase$LoadJobApplyInfo(JobApplyInfoRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Returns null before any store; any other repository implementation throws
        // ClassCastException here.
        return ((JobApplyInfoRepositoryImpl) this.repository).value;
    }
}
