package trucker.feature.voice.domain;

import trucker.feature.voice.model.SpeechRate;
import trucker.library.depot.data.Depot;

/**
 * The stored VoiceSpeechRate setting.
 */
public interface VoiceSpeechRateRepository extends Depot<SpeechRate> {
}
