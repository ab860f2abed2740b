package trucker.feature.report.management.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;
import com.google.firebase.firestore.Query;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.flow.CallbackFlowBuilder;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.internal.ChannelFlow.collect.2;
import trucker.common.report.data.RouteReportRepositoryImpl;
import trucker.common.report.data.RouteReportRepositoryImpl$observe$$inlined$asFlow$2;
import trucker.common.report.domain.RouteReportRepository;

public final class DriversReportsListUseCase {

    private DriversReportsListUseCase() {
    }

    public static final class Close implements UseCase {
        public final ReportManagementNavigation navigation;

        public Close(ReportManagementNavigation navigation) {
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

    public static final class Observe implements UseCase {
        public final RouteReportRepository reportRepository;

        public Observe(RouteReportRepository reportRepository) {
            reportRepository.getClass();
            this.reportRepository = reportRepository;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            // Any other RouteReportRepository implementation throws ClassCastException here.
            RouteReportRepositoryImpl reportRepository = (RouteReportRepositoryImpl) this.reportRepository;
            Query query = reportRepository.reportsCollection();
            // With no collection, a flow over an empty list is returned and no query is made.
            if (query == null) {
                EmptyList list = EmptyList.INSTANCE;
                return FlowKt.flowOf(list);
            }
            // Firestore orders ascending by default and leaves out documents that lack the "created"
            // field.
            Query orderedQuery = query.orderBy("created");
            CallbackFlowBuilder builder = StateFlowKt.callbackFlow(new ChannelFlow.collect$2(orderedQuery, null, reportRepository,
                23));
            // A callbackFlow is cold, so each collector runs its own query listener.
            return new RouteReportRepositoryImpl.observe$$inlined.asFlow$2(builder, reportRepository);
        }
    }
}
