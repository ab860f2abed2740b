/*
 * Logs a debug message when a route report write succeeds, with the repository as the log owner;
 * the result passed to invoke is ignored. Id 0 marks the finished road, 1 the initial report and 2
 * the selected road, the same ids RouteReportFailureLog uses.
 */
package trucker.common.route.reporting.data;

import trucker.library.logging.ViewTree;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RouteReportSuccessLog implements Function1 {
    public final int classId;
    public final RouteReportRepositoryImpl repository;

    public RouteReportSuccessLog(RouteReportRepositoryImpl routeReportRepositoryImpl, int i) {
        classId = i;
        repository = routeReportRepositoryImpl;
    }

    // The class id selects which success message is logged.
    @Override
    public final Object invoke(Object obj) {
        switch (classId) {
            case 0:
                ViewTree.logD(repository, "Route finished report successfully");
                return Unit.INSTANCE;
            case 1:
                ViewTree.logD(repository, "Route report added successfully");
                return Unit.INSTANCE;
            // Reached by id 2 and by any id other than 0 or 1.
            default:
                ViewTree.logD(repository, "Route selected report successfully");
                return Unit.INSTANCE;
        }
    }
}
