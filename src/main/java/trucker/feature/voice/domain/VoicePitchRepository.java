package trucker.feature.voice.domain;

import trucker.feature.voice.model.Pitch;
import trucker.library.depot.data.Depot;

/**
 * The stored VoicePitch setting.
 */
public interface VoicePitchRepository extends Depot<Pitch> {
}
