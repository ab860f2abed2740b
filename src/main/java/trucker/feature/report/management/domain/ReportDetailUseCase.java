/*
 * Holds the use cases behind the report detail screen and its remove, save and updated dialogs.
 * They share one CurrentReportRepositoryImpl holder, whose values field carries the report being
 * worked on: Save and SaveAndReturn send it through RouteReportRepositoryImpl, DeleteAndReturn
 * removes its Firestore document, and the return and save-confirm close paths reset the holder to
 * null. Each use case casts navigation to Navigation and repositories to their Impl classes, so
 * other implementations fail with ClassCastException on invoke. Screens change either by goBack or
 * by withNavController with a prebuilt navigation lambda.
 */
package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import trucker.common.report.data.RouteReportRepositoryImpl;
import trucker.library.logging.AppLog;
import trucker.common.report.domain.RouteReportRepository;
import trucker.common.report.model.RoutingQualityReport;
import trucker.common.report.model.RoutingQualityReport.Id;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;

public final class ReportDetailUseCase {

    private ReportDetailUseCase() {
    }

    /**
     * Pops back one screen; CloseRemoveConfirm and CloseUpdatedDialog have identical bodies.
     */
    public static final class CloseDetail implements UseCase {
        public final ReportManagementNavigation navigation;

        public CloseDetail(ReportManagementNavigation navigation) {
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            // checkNotNullParameter throws on a null Unit; the argument is otherwise ignored.
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class CloseRemoveConfirm implements UseCase {
        public final ReportManagementNavigation navigation;

        public CloseRemoveConfirm(ReportManagementNavigation navigation) {
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.goBack();
            return Unit.INSTANCE;
        }
    }

    /**
     * Cancels the save prompt by dropping the report without sending it, then runs the same
     * navigation lambda as DeleteAndReturn and SaveAndReturn.
     */
    public static final class CloseSaveConfirm implements UseCase {
        public final CurrentReportRepository currentReportRepository;
        public final ReportManagementNavigation navigation;

        public CloseSaveConfirm(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation) {
            Intrinsics.checkNotNullParameter(currentReportRepository, "currentReportRepository");
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.currentReportRepository = currentReportRepository;
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            ((CurrentReportRepositoryImpl) this.currentReportRepository).values.setValue(null);
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 4));
            return Unit.INSTANCE;
        }
    }

    public static final class CloseUpdatedDialog implements UseCase {
        public final ReportManagementNavigation navigation;

        public CloseUpdatedDialog(ReportManagementNavigation navigation) {
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class DeleteAndReturn implements UseCase {
        public final CurrentReportRepository currentReportRepository;
        public final ReportManagementNavigation navigation;
        public final RouteReportRepository repository;

        public DeleteAndReturn(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation, RouteReportRepository repository) {
            Intrinsics.checkNotNullParameter(currentReportRepository, "currentReportRepository");
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            Intrinsics.checkNotNullParameter(repository, "repository");
            this.currentReportRepository = currentReportRepository;
            this.navigation = navigation;
            this.repository = repository;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            // Navigation happens before the delete and whether or not there is a current report,
            // so the user leaves even when nothing is deleted.
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 4));
            CurrentReportRepositoryImpl currentReportRepositoryImpl = (CurrentReportRepositoryImpl) this.currentReportRepository;
            // The report is read after navigating but before the holder is cleared at the end;
            // swapping the read and the clear would lose the id to delete.
            RoutingQualityReport routingQualityReport = currentReportRepositoryImpl.values.getValue();
            if (routingQualityReport != null) {
                RoutingQualityReport.Id id = routingQualityReport.getId();
                RouteReportRepositoryImpl routeReportRepositoryImpl = (RouteReportRepositoryImpl) this.repository;
                routeReportRepositoryImpl.getClass();
                CollectionReference reportsCollection = routeReportRepositoryImpl.reportsCollection();
                // With no collection the delete is skipped without any log; the holder is still
                // cleared below.
                if (reportsCollection != null) {
                    // The document key is the report's Id value; delete() only starts an
                    // asynchronous Task, so invoke returns before it finishes and the outcome is
                    // only logged, never passed back to the caller.
                    Task deleteDocument = reportsCollection.document(id.getValue()).delete();
                    Intrinsics.checkNotNullExpressionValue(deleteDocument, "delete(...)");
                    deleteDocument.addOnSuccessListener(result -> AppLog.logD(routeReportRepositoryImpl, "Report deleted successfully")).addOnFailureListener(exception -> AppLog.logE(routeReportRepositoryImpl, "Failed to delete report: " + exception));
                }
            }
            // Runs on every path, including a skipped delete or one that later fails, so the
            // holder is empty once invoke returns.
            currentReportRepositoryImpl.values.setValue(null);
            return Unit.INSTANCE;
        }
    }

    /**
     * Only navigates and leaves the current report holder untouched.
     */
    public static final class Open implements UseCase {
        public final ReportManagementNavigation navigation;

        public Open(ReportManagementNavigation navigation) {
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 0));
            return Unit.INSTANCE;
        }
    }

    /**
     * Only navigates to the remove confirmation; the current report stays in the holder.
     */
    public static final class OpenRemoveConfirm implements UseCase {
        public final ReportManagementNavigation navigation;

        public OpenRemoveConfirm(ReportManagementNavigation navigation) {
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 5));
            return Unit.INSTANCE;
        }
    }

    /**
     * Only navigates to the save confirmation; the current report stays in the holder.
     */
    public static final class OpenSaveConfirm implements UseCase {
        public final ReportManagementNavigation navigation;

        public OpenSaveConfirm(ReportManagementNavigation navigation) {
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 24));
            return Unit.INSTANCE;
        }
    }

    /**
     * Sends the current report but, unlike SaveAndReturn, keeps it in the holder and navigates
     * with a different lambda from the return paths.
     */
    public static final class Save implements UseCase {
        public final CurrentReportRepository currentReportRepository;
        public final ReportManagementNavigation navigation;
        public final RouteReportRepository repository;

        public Save(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation, RouteReportRepository repository) {
            Intrinsics.checkNotNullParameter(currentReportRepository, "currentReportRepository");
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            Intrinsics.checkNotNullParameter(repository, "repository");
            this.currentReportRepository = currentReportRepository;
            this.navigation = navigation;
            this.repository = repository;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            CurrentReportRepositoryImpl currentReportRepositoryImpl = (CurrentReportRepositoryImpl) this.currentReportRepository;
            RoutingQualityReport routingQualityReport = currentReportRepositoryImpl.values.getValue();
            // With no current report nothing is sent, but the navigation below still runs.
            if (routingQualityReport != null) {
                ((RouteReportRepositoryImpl) this.repository).send(routingQualityReport);
                // Writes the sent report back into the holder, keeping it as the current report
                // after the send.
                currentReportRepositoryImpl.values.setValue(routingQualityReport);
            }
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 10));
            return Unit.INSTANCE;
        }
    }

    /**
     * Sends the current report if there is one, then leaves with the same navigation as
     * DeleteAndReturn and clears the holder.
     */
    public static final class SaveAndReturn implements UseCase {
        public final CurrentReportRepository currentReportRepository;
        public final ReportManagementNavigation navigation;
        public final RouteReportRepository repository;

        public SaveAndReturn(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation, RouteReportRepository repository) {
            Intrinsics.checkNotNullParameter(currentReportRepository, "currentReportRepository");
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            Intrinsics.checkNotNullParameter(repository, "repository");
            this.currentReportRepository = currentReportRepository;
            this.navigation = navigation;
            this.repository = repository;
        }

        @Override
        public final Object invoke(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "<unused var>");
            CurrentReportRepositoryImpl currentReportRepositoryImpl = (CurrentReportRepositoryImpl) this.currentReportRepository;
            RoutingQualityReport routingQualityReport = currentReportRepositoryImpl.values.getValue();
            if (routingQualityReport != null) {
                ((RouteReportRepositoryImpl) this.repository).send(routingQualityReport);
            }
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 4));
            // Clearing the holder only drops its reference; the report already passed to send is
            // unaffected.
            currentReportRepositoryImpl.values.setValue(null);
            return Unit.INSTANCE;
        }
    }
}
