/*
 * Reads and writes the single report candidate, the routing-quality issue the user has picked,
 * which is held in ReportCandidateRepositoryImpl.values. Load returns the value at call time,
 * Observe a read-only stream of it, and Store replaces it. RoutingQualityIssueUseCase.Observe
 * reads the same state, so a Store call narrows and repositions the issue list shown there.
 */
package trucker.feature.report.domain;

import kotlin.Unit;
import trucker.common.report.model.RoutingQualityIssue;
import trucker.feature.report.data.ReportCandidateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;

public final class ReportCandidateUseCase {

    private ReportCandidateUseCase() {
    }

    public static final class Load implements UseCase {
        public final ReportCandidateRepository reportCandidateRepository;

        public Load(ReportCandidateRepository reportCandidateRepository) {
            reportCandidateRepository.getClass();
            this.reportCandidateRepository = reportCandidateRepository;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            // Snapshot only: it is null when no candidate is set, and later Store calls do not
            // change what was returned.
            return ((ReportCandidateRepositoryImpl) reportCandidateRepository).values.getValue();
        }
    }

    public static final class Observe implements UseCase {
        public final ReportCandidateRepository reportCandidateRepository;

        public Observe(ReportCandidateRepository reportCandidateRepository) {
            reportCandidateRepository.getClass();
            this.reportCandidateRepository = reportCandidateRepository;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            // Collectors get the current value first and then each change; because this is a
            // StateFlow, setting a value equal to the current one emits nothing.
            return FlowKt.asStateFlow(((ReportCandidateRepositoryImpl) reportCandidateRepository).values);
        }
    }

    public static final class Store implements UseCase {
        public final ReportCandidateRepository reportCandidateRepository;

        public Store(ReportCandidateRepository reportCandidateRepository) {
            reportCandidateRepository.getClass();
            this.reportCandidateRepository = reportCandidateRepository;
        }

        @Override
        public final Object invoke(Object input) {
            // The generic input is the issue to store; other classes throw
            // ClassCastException, and null resets the candidate.
            RoutingQualityIssue issue = (RoutingQualityIssue) input;
            // Both invoke overloads end in the typed one, so the generic path and Kotlin callers
            // write the same state.
            return invoke(issue);
        }

        /** Typed entry for Kotlin callers, which pass the issue itself. */
        public final Unit invoke(RoutingQualityIssue issue) {
            ((ReportCandidateRepositoryImpl) reportCandidateRepository).values.setValue(issue);
            return Unit.INSTANCE;
        }
    }
}
