package trucker.feature.voice.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored AppVolume setting.
 */
public interface AppVolumeRepository extends Depot<Integer> {
}
