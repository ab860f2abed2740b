package trucker.feature.voice.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored PlaySampleWhileNavigating setting.
 */
public interface PlaySampleWhileNavigatingRepository extends Depot<Boolean> {
}
