/*
 * Empty marker interface; the use cases cast it to PoiRepositoryImpl to reach its flows.
 */
package trucker.common.poi.domain;

public interface PoiRepository {
}
