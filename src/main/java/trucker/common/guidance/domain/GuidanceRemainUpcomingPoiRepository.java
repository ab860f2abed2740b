package trucker.common.guidance.domain;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import trucker.common.upcoming.poi.model.Upcoming;

/**
 * What is still ahead on the guided route: its upcoming POIs with their distance from the vehicle.
 */
public interface GuidanceRemainUpcomingPoiRepository {

    Flow<List<Upcoming>> observe();
}
