/*
 * Asks for the text-to-speech voice data installer through the shared ActivityQueue, and can first
 * check whether any installed activity answers that intent.
 */
package trucker.feature.voice.device;

import kotlin.Unit;

import android.content.Intent;

import trucker.feature.voice.domain.VoiceController;
import trucker.library.activity.device.ActivityQueue;

public final class TtsVoiceControllerImpl implements VoiceController {
	public final ActivityQueue activityQueue;
	public final Intent installTtsIntent;

	public TtsVoiceControllerImpl(ActivityQueue activityQueue) {
		this.activityQueue = activityQueue;
		// Built once and reused by both methods, so the launch and the availability check always
		// use the same intent action.
		installTtsIntent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
	}

	/** Opens the engine's installer from the current activity. */
	@Override
	public void installVoices() {
		activityQueue.add(activity -> {
			activity.startActivity(installTtsIntent);
			return Unit.INSTANCE;
		});
		activityQueue.processQueue();
	}

	@Override
	public boolean isInstallAvailable() {
		return installTtsIntent.resolveActivity(activityQueue.getContext().getPackageManager()) != null;
	}
}
