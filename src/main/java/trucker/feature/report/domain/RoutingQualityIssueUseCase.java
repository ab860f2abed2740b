/*
 * Builds the list of routing-quality issues that a report screen offers, from the issues in
 * RoutingQualityIssueRepositoryImpl and the candidate in ReportCandidateRepositoryImpl. Both
 * repositories must be those concrete classes, since Observe casts them to reach their values
 * state.
 */
package trucker.feature.report.domain;

import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
import trucker.common.report.model.RoutingQualityIssue;
import trucker.common.report.data.RoutingQualityIssueRepositoryImpl;
import trucker.common.report.domain.RoutingQualityIssueRepository;
import trucker.feature.report.data.ReportCandidateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RoutingQualityIssueUseCase {

    private RoutingQualityIssueUseCase() {
    }

    public static final class Observe implements UseCase<Unit, Flow<List<RoutingQualityIssue>>> {
        public final RoutingQualityIssueRepository repository;
        public final ReportCandidateRepository reportCandidateRepository;

        public Observe(RoutingQualityIssueRepository repository, ReportCandidateRepository reportCandidateRepository) {
            repository.getClass();
            reportCandidateRepository.getClass();
            this.repository = repository;
            this.reportCandidateRepository = reportCandidateRepository;
        }

        @Override
        @org.jetbrains.annotations.NotNull
        public final Flow<List<RoutingQualityIssue>> invoke(Unit unit) {
            unit.getClass();
            StateFlow<List<RoutingQualityIssue>> issueFlow = FlowKt.asStateFlow(((RoutingQualityIssueRepositoryImpl) repository).values);
            StateFlow<RoutingQualityIssue> candidateFlow = FlowKt.asStateFlow(((ReportCandidateRepositoryImpl) reportCandidateRepository).values);
            // Combines both flows: the enabled issues, only those of the candidate's type once one is chosen,
            // each at the candidate's point (a picked map point; none lets the report use the current location)
            return FlowKt.combine(issueFlow, candidateFlow, (issues, selected, continuation) -> {
                // Runs on every emission of either flow, so the list is rebuilt from scratch each
                // time. Example: take enabled A of type X, enabled B of type Y and disabled C of
                // type X. With no candidate the rows are A and B unchanged; with a candidate of
                // type X at point P, the only row is a copy of A placed at P.
                List<RoutingQualityIssue> rows = new ArrayList<>();
                for (RoutingQualityIssue issue : issues) if (issue.getEnabled() && (selected == null || issue.getType().equals(selected.getType())))
                    rows.add(selected == null ? issue : new RoutingQualityIssue(issue.getId(), issue.getType(), issue.getEnabled(), selected.getCoordinate()));
                // A new list is returned each time, and it can be empty when no issue matches.
                return rows;
            });
        }
    }
}
