/*
 * An empty interface; both volume use cases cast it to VolumeControllerImpl.
 */
package trucker.feature.voice.domain;

public interface VolumeController {
}
