/*
 * Use case that hands callers a read-only state flow of the current report, which is null until
 * one is set.
 */
package trucker.feature.report.management.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class CurrentReportUseCase$Observe implements UseCase {
    public final CurrentReportRepository currentReportRepository;

    public CurrentReportUseCase$Observe(CurrentReportRepository currentReportRepository) {
        // getClass throws NullPointerException at once for a null repository, so the failure shows
        // at construction.
        currentReportRepository.getClass();
        this.currentReportRepository = currentReportRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast makes any other CurrentReportRepository implementation fail with
        // ClassCastException; asStateFlow lets callers observe the report but not replace it.
        return StateFlowKt.asStateFlow(((CurrentReportRepositoryImpl) currentReportRepository).values);
    }
}
