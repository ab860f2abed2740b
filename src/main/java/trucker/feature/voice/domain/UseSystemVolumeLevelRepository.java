package trucker.feature.voice.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored UseSystemVolumeLevel setting.
 */
public interface UseSystemVolumeLevelRepository extends Depot<Boolean> {
}
