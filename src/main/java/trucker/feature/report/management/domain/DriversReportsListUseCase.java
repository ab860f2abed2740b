/*
 * Holds two use cases for the drivers' report list: Close leaves the screen, and Observe turns the
 * repository's report collection into a flow of list states. Both cast their dependency to a
 * concrete class (Navigation, RouteReportRepositoryImpl), so any other implementation fails with
 * ClassCastException when invoked.
 */
package trucker.feature.report.management.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;
import com.google.firebase.firestore.Query;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import trucker.common.report.data.RouteReportRepositoryImpl;
import trucker.common.report.model.RoutingQualityReport;
import trucker.common.report.domain.RouteReportRepository;

public final class DriversReportsListUseCase {

    private DriversReportsListUseCase() {
    }

    public static final class Close implements UseCase {
        public final ReportManagementNavigation navigation;

        public Close(ReportManagementNavigation navigation) {
            // getClass() is called only to throw NullPointerException on a null argument; the same
            // idiom guards unit in each invoke.
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            ((Navigation) navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class Observe implements UseCase<Unit, Flow<DriversReportsListUseCase.State>> {
        public final RouteReportRepository reportRepository;

        public Observe(RouteReportRepository reportRepository) {
            reportRepository.getClass();
            this.reportRepository = reportRepository;
        }

        @Override
        @org.jetbrains.annotations.NotNull
        public final Flow<DriversReportsListUseCase.State> invoke(Unit unit) {
            unit.getClass();
            RouteReportRepositoryImpl reportRepository = (RouteReportRepositoryImpl) this.reportRepository;
            Query query = reportRepository.reportsCollection();
            // With no collection to query, the flow emits one Success holding an empty list, so
            // the list shows no reports instead of an Error.
            if (query == null) {
                List<RoutingQualityReport> list = Collections.emptyList();
                return FlowKt.flowOf(new State.Success(list));
            }
            // Firestore orders by the created field ascending by default; reading the documents
            // and turning them into Success or Error states is left to reportStates.
            Query orderedQuery = query.orderBy("created");
            return DriversReportsFlowKt.reportStates(orderedQuery, reportRepository);
        }
    }

    /** What the drivers' report list shows: the reports, or why they could not be read. */
    public sealed interface State permits State.Success, State.Error {
        record Success(List<RoutingQualityReport> reports) implements State {}
        record Error(String message) implements State {}
    }
}
