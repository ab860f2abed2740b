/*
 * Use case that observes the reports in the route report repository's collection, ordered by their
 * created field. When the repository gives no collection query, it returns a flow built from an
 * empty list. Otherwise it builds a callback flow over the ordered Firestore query and wraps that
 * flow, together with the repository, in the repository's own flow type, which the caller
 * collects.
 */
package trucker.feature.report.management.domain;

import com.google.firebase.firestore.Query;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.CallbackFlowBuilder;
import kotlinx.coroutines.flow.SafeFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.internal.ChannelFlow$collect$2;

import trucker.common.report.data.RouteReportRepositoryImpl;
import trucker.common.report.data.RouteReportRepositoryImpl$observe$$inlined$asFlow$2;
import trucker.common.report.domain.RouteReportRepository;
import trucker.library.architecture.domain.UseCase;

public final class DriversReportsListUseCase$Observe implements UseCase {
    public final RouteReportRepository reportRepository;

    public DriversReportsListUseCase$Observe(RouteReportRepository reportRepository) {
        // getClass throws NullPointerException for a null repository at construction.
        reportRepository.getClass();
        this.reportRepository = reportRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast means only RouteReportRepositoryImpl works here; other RouteReportRepository
        // implementations throw ClassCastException.
        RouteReportRepositoryImpl reportRepository = (RouteReportRepositoryImpl) this.reportRepository;
        Query query = reportRepository.reportsCollection();
        // A null query leads to an empty list instead of a Firestore query, so the caller still
        // gets a flow and sees no reports.
        if (query == null) {
            EmptyList list = EmptyList.INSTANCE;
            return new SafeFlow(list, 3);
        }
        // orderBy with only a field name sorts ascending, so the oldest report by created comes
        // first.
        Query orderedQuery = query.orderBy("created");
        // callbackFlow is cold, so no query listener is registered until the returned flow is
        // collected.
        CallbackFlowBuilder builder = StateFlowKt.callbackFlow(new ChannelFlow$collect$2(orderedQuery, null, reportRepository,
            23));
        return new RouteReportRepositoryImpl$observe$$inlined$asFlow$2(builder, reportRepository);
    }
}
