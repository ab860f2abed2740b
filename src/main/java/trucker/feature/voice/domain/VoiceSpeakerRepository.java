package trucker.feature.voice.domain;

import trucker.feature.voice.model.Voices;
import trucker.library.depot.data.Depot;

/**
 * The stored VoiceSpeaker setting.
 */
public interface VoiceSpeakerRepository extends Depot<Voices> {
}
