/*
 * Logs a Firestore write failure for the route report repository, with the repository as the log
 * owner and the exception's text appended to a fixed message. RouteReportRepositoryImpl attaches
 * one per write: id 0 for the finished road, 1 for the initial report and 2 for the selected road.
 */
package trucker.common.route.reporting.data;

import trucker.library.logging.ViewTree;

import com.google.android.gms.tasks.OnFailureListener;

public final class RouteReportFailureLog implements OnFailureListener {
    public final int classId;
    public final RouteReportRepositoryImpl repository;

    public RouteReportFailureLog(RouteReportRepositoryImpl routeReportRepositoryImpl, int i) {
        classId = i;
        repository = routeReportRepositoryImpl;
    }

    // The class id selects which failure message is logged.
    @Override
    public final void onFailure(Exception it) {
        switch (classId) {
            case 0:
                ViewTree.logE(repository, "Failed to finish route report: ".concat(it.toString()));
                return;
            case 1:
                ViewTree.logE(repository, "Failed to add route report: ".concat(it.toString()));
                return;
            // Id 2, passed by storeSelectedRoad, lands here, as does any id other than 0 or 1.
            default:
                ViewTree.logE(repository, "Failed to select route report: ".concat(it.toString()));
                return;
        }
    }
}
