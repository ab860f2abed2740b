/*
 * Gives the report screens one shared current RoutingQualityReport, held in
 * CurrentReportRepositoryImpl.values: Load reads it once, Observe streams it and Update replaces
 * it. Every use case casts the injected CurrentReportRepository to that implementation, so any
 * other implementation throws ClassCastException on invoke.
 */
package trucker.feature.report.management.domain;

import kotlin.Unit;
import trucker.common.report.model.RoutingQualityReport;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

public final class CurrentReportUseCase {

    private CurrentReportUseCase() {
    }

    public static final class Load implements UseCase {
        public final CurrentReportRepository currentReportRepository;

        public Load(CurrentReportRepository currentReportRepository) {
            // Calling getClass() on null throws NullPointerException, so each constructor rejects
            // a missing repository up front.
            currentReportRepository.getClass();
            this.currentReportRepository = currentReportRepository;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            // Returns the value at call time, which may be null after Update(null); it does not
            // suspend or wait for a report.
            return ((CurrentReportRepositoryImpl) currentReportRepository).values.getValue();
        }
    }

    public static final class Observe implements UseCase<Unit, StateFlow<RoutingQualityReport>> {
        public final CurrentReportRepository currentReportRepository;

        public Observe(CurrentReportRepository currentReportRepository) {
            currentReportRepository.getClass();
            this.currentReportRepository = currentReportRepository;
        }

        @Override
        @org.jetbrains.annotations.NotNull
        public final StateFlow<RoutingQualityReport> invoke(Unit unit) {
            unit.getClass();
            // The read-only view lets screens collect the report without being able to set it;
            // only Update writes it.
            return FlowKt.asStateFlow(((CurrentReportRepositoryImpl) currentReportRepository).values);
        }
    }

    public static final class Update implements UseCase {
        public final CurrentReportRepository currentReportRepository;

        public Update(CurrentReportRepository currentReportRepository) {
            currentReportRepository.getClass();
            this.currentReportRepository = currentReportRepository;
        }

        @Override
        public final Object invoke(Object input) {
            // The generic input is the report to store; other classes throw
            // ClassCastException, and null resets it.
            RoutingQualityReport report = (RoutingQualityReport) input;
            // Delegates to the typed overload, so the untyped UseCase path and Kotlin callers go
            // through one write.
            return invoke(report);
        }

        /** Typed entry for Kotlin callers, which pass the report itself. */
        public final Unit invoke(RoutingQualityReport report) {
            ((CurrentReportRepositoryImpl) currentReportRepository).values.setValue(report);
            return Unit.INSTANCE;
        }
    }
}
