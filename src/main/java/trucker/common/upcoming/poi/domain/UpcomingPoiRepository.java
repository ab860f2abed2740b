/*
 * Declares an interface with no members; it carries no behaviour itself.
 */
package trucker.common.upcoming.poi.domain;

public interface UpcomingPoiRepository {
}
