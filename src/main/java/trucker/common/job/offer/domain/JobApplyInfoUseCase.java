/*
 * Keeps the job being applied to in a plain field on the repository implementation.
 * StoreJobApplyInfo overwrites that field and LoadJobApplyInfo returns whatever was last written.
 * Unlike the flow-based stores, a change is not announced to anyone.
 */
package trucker.common.job.offer.domain;

import kotlin.Unit;

import trucker.common.job.offer.data.JobApplyInfoRepositoryImpl;
import trucker.common.job.offer.model.JobApply;
import trucker.library.architecture.domain.UseCase;

/**
 * The job being applied to, kept while the apply screens run.
 */
public final class JobApplyInfoUseCase {

    /**
     * Private, so the class serves only as a container for the nested use cases.
     */
    private JobApplyInfoUseCase() {
    }

    public static final class LoadJobApplyInfo implements UseCase<Unit, JobApply> {
        public final JobApplyInfoRepository repository;

        public LoadJobApplyInfo(JobApplyInfoRepository repository) {
            this.repository = repository;
        }

        @Override
        public final JobApply invoke(Unit unit) {
            // Reads the field as it is, with no null check; callers get null if nothing was
            // stored.
            return ((JobApplyInfoRepositoryImpl) this.repository).value;
        }
    }

    public static final class StoreJobApplyInfo implements UseCase<JobApply, Unit> {
        public final JobApplyInfoRepository repository;

        public StoreJobApplyInfo(JobApplyInfoRepository repository) {
            this.repository = repository;
        }

        @Override
        public final Unit invoke(JobApply jobApply) {
            JobApplyInfoRepositoryImpl jobApplyInfoRepositoryImpl = (JobApplyInfoRepositoryImpl) this.repository;
            // Overwrites any earlier value; null is accepted, since there is no check.
            jobApplyInfoRepositoryImpl.value = jobApply;
            return Unit.INSTANCE;
        }
    }
}
