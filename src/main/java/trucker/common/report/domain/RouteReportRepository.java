package trucker.common.report.domain;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import trucker.common.report.model.RoutingQualityReport;

/**
 * The driver's routing-quality reports, kept in the user's document.
 */
public interface RouteReportRepository {

    /** Writes the report under its id, replacing an earlier version of it. */
    void send(RoutingQualityReport report);

    /** The driver's reports, again after every change. */
    Flow<List<RoutingQualityReport>> observe();
}
