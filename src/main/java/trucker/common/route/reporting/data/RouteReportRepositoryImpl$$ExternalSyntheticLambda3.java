package trucker.common.route.reporting.data;

import trucker.library.logging.ViewTree;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * One failure listener serves three operations, and the exception's toString is appended to the
 * message.
 */
public final class RouteReportRepositoryImpl$$ExternalSyntheticLambda3 implements OnFailureListener {
    public final int $r8$classId;
    public final RouteReportRepositoryImpl f$0;

    public RouteReportRepositoryImpl$$ExternalSyntheticLambda3(RouteReportRepositoryImpl routeReportRepositoryImpl, int i) {
        $r8$classId = i;
        f$0 = routeReportRepositoryImpl;
    }

    // The class id selects which failure message is logged.
    @Override
    public final void onFailure(Exception it) {
        // Only ids 0 and 1 are matched exactly; every other id logs the select failure.
        int i = $r8$classId;
        RouteReportRepositoryImpl repository = f$0;
        switch (i) {
            case 0:
                ViewTree.logE(repository, "Failed to finish route report: ".concat(it.toString()));
                return;
            case 1:
                ViewTree.logE(repository, "Failed to add route report: ".concat(it.toString()));
                return;
            default:
                ViewTree.logE(repository, "Failed to select route report: ".concat(it.toString()));
                return;
        }
    }
}
