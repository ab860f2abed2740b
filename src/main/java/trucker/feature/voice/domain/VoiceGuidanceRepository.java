package trucker.feature.voice.domain;

import trucker.feature.voice.model.VoiceGuidance;
import trucker.library.depot.data.Depot;

/**
 * The stored VoiceGuidance setting.
 */
public interface VoiceGuidanceRepository extends Depot<VoiceGuidance> {
}
