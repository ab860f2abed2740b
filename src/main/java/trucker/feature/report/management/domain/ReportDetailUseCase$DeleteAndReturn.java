/*
 * Removes the report currently held in memory. It first runs a navigation action. Then, if a
 * current report exists and the reports collection is available, it starts an asynchronous
 * Firestore delete of that report's document. Finally it clears the current report. The
 * constructor's three collaborators must be the concrete implementations cast in invoke.
 */
package trucker.feature.report.management.domain;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.storage.StorageTask$$ExternalSyntheticLambda10;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.common.report.data.RouteReportRepositoryImpl;
import trucker.common.report.data.RouteReportRepositoryImpl$$ExternalSyntheticLambda0;
import trucker.common.report.data.RouteReportRepositoryImpl$$ExternalSyntheticLambda2;
import trucker.common.report.domain.RouteReportRepository;
import trucker.common.report.model.RoutingQualityReport;
import trucker.common.report.model.RoutingQualityReport$Id;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ReportDetailUseCase$DeleteAndReturn implements UseCase {
    public final CurrentReportRepository currentReportRepository;
    public final ReportManagementNavigation navigation;
    public final RouteReportRepository repository;

    public ReportDetailUseCase$DeleteAndReturn(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation, RouteReportRepository repository) {
        Intrinsics.checkNotNullParameter(currentReportRepository, "currentReportRepository");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.currentReportRepository = currentReportRepository;
        this.navigation = navigation;
        this.repository = repository;
    }

    /**
     * The Unit argument is only null-checked. The result is always Unit.INSTANCE, so callers get
     * no signal of whether the delete succeeded.
     */
    @Override
    public final Object invoke(Unit unit) {
        Intrinsics.checkNotNullParameter(unit, "<unused var>");
        // Navigation runs first, before the report is read or deleted. Any
        // ReportManagementNavigation that is not a Navigation throws ClassCastException here.
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 4));
        CurrentReportRepositoryImpl currentReportRepositoryImpl = (CurrentReportRepositoryImpl) this.currentReportRepository;
        // values holds the current report. Null means none is open: the delete is skipped, but the
        // clearing below still runs.
        RoutingQualityReport routingQualityReport = (RoutingQualityReport) currentReportRepositoryImpl.values.getValue();
        if (routingQualityReport != null) {
            RoutingQualityReport$Id id = routingQualityReport.id;
            RouteReportRepositoryImpl routeReportRepositoryImpl = (RouteReportRepositoryImpl) this.repository;
            routeReportRepositoryImpl.getClass();
            CollectionReference reportsCollection = routeReportRepositoryImpl.reportsCollection();
            // A null collection also skips the delete, with no error.
            if (reportsCollection != null) {
                // The report id's value is used as the Firestore document id. delete() only starts
                // the removal and returns a Task that completes later.
                Task deleteDocument = reportsCollection.document(id.value).delete();
                Intrinsics.checkNotNullExpressionValue(deleteDocument, "delete(...)");
                // The outcome reaches only the repository's success and failure listeners, after
                // invoke has returned.
                deleteDocument.addOnSuccessListener(new StorageTask$$ExternalSyntheticLambda10(new RouteReportRepositoryImpl$$ExternalSyntheticLambda0(routeReportRepositoryImpl, 1), 15)).addOnFailureListener(new RouteReportRepositoryImpl$$ExternalSyntheticLambda2(routeReportRepositoryImpl, 1));
            }
        }
        // Clears the current report at once, whether the delete was skipped, is pending or will
        // fail.
        currentReportRepositoryImpl.values.setValue(null);
        return Unit.INSTANCE;
    }
}
