/*
 * View model for the applied screen: it hands the log use case to ViewGroupUtils.invoke while
 * being built, and close() later passes the stored job-list use case to UseCases.invoke.
 */
package trucker.feature.job.offer.presentation;

import androidx.lifecycle.ViewModel;
import trucker.library.mvvm.system.UseCases;
import trucker.library.mvvm.system.ViewGroupUtils;

import trucker.feature.job.offer.domain.JobApplyUseCase;

public final class VictoryViewModel extends ViewModel {
    public final JobApplyUseCase.JobList jobList;

    public VictoryViewModel(JobApplyUseCase.JobList jobList, JobApplyUseCase.LogJobAppliedOpen logJobAppliedOpen) {
        // getClass() throws NullPointerException on a null argument, so both use cases are
        // required.
        jobList.getClass();
        logJobAppliedOpen.getClass();
        this.jobList = jobList;
        // This runs once for each view model instance, during construction.
        ViewGroupUtils.invoke(logJobAppliedOpen);
    }

    /** Leaves the applied screen for the job list. */
    public void close() {
        UseCases.invoke(jobList);
    }
}
