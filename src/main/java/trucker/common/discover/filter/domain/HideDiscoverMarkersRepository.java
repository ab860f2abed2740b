package trucker.common.discover.filter.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the Explore map hides its markers; nothing stored means they are shown.
 */
public interface HideDiscoverMarkersRepository extends Depot<Boolean> {
}
