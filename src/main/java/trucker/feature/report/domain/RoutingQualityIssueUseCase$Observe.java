/*
 * Use case that observes the routing quality issues together with the current report candidate.
 * Each call takes read-only views of the state flows held by both repositories and passes them,
 * with a transform object, into one flow that the caller collects. The repositories own the state;
 * this class keeps nothing else between calls.
 */
package trucker.feature.report.domain;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;

import kotlin.Unit;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.SpeedResource$observe$1;
import trucker.common.report.data.RoutingQualityIssueRepositoryImpl;
import trucker.common.report.domain.RoutingQualityIssueRepository;
import trucker.feature.report.data.ReportCandidateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RoutingQualityIssueUseCase$Observe implements UseCase {
    public final RoutingQualityIssueRepository repository;
    public final ReportCandidateRepository reportCandidateRepository;

    public RoutingQualityIssueUseCase$Observe(RoutingQualityIssueRepository repository, ReportCandidateRepository reportCandidateRepository) {
        // Both getClass calls throw NullPointerException for a null argument before any field is
        // set.
        repository.getClass();
        reportCandidateRepository.getClass();
        this.repository = repository;
        this.reportCandidateRepository = reportCandidateRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Both repositories are cast to their Impl classes, so other implementations of either
        // interface fail here with ClassCastException.
        ReadonlyStateFlow issueFlow = StateFlowKt.asStateFlow(((RoutingQualityIssueRepositoryImpl) repository).values);
        ReadonlyStateFlow candidateFlow = StateFlowKt.asStateFlow(((ReportCandidateRepositoryImpl) reportCandidateRepository).values);
        // A new transform object is made on every call, so separate invocations never share one.
        SpeedResource$observe$1 transform = new SpeedResource$observe$1(3, null, 17);
        // Combines both flows through the transform
        return new FlowUtil$createFlow$$inlined$map$1(2, issueFlow, candidateFlow, transform);
    }
}
