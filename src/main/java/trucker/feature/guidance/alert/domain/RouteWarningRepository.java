package trucker.feature.guidance.alert.domain;

import java.util.Map;

import kotlinx.coroutines.flow.Flow;

import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.route.warnings.model.RouteWarning;

/**
 * The current guidance warning of each route warning kind.
 */
public interface RouteWarningRepository {
    Flow<Map<RouteWarning, GuidanceWarning>> observe();
}
