/*
 * Implements MapInitRepository without adding any members of its own.
 */
package trucker.common.maps.data;

import trucker.common.maps.domain.MapInitRepository;

public final class MapInitRepositoryImpl implements MapInitRepository {
}
