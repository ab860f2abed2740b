package trucker.feature.voice.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored VoiceDataPromptDismiss setting.
 */
public interface VoiceDataPromptDismissRepository extends Depot<Long> {
}
