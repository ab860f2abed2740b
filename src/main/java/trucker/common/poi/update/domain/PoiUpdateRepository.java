/*
 * Declares no members; EnableUpdates casts it to PoiUpdateRepositoryImpl to get a Context.
 */
package trucker.common.poi.update.domain;

public interface PoiUpdateRepository {
}
