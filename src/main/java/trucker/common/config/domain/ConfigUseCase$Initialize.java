/*
 * Holds the remote config repository for an initialization step, without defining any operation of
 * its own.
 */
package trucker.common.config.domain;

public final class ConfigUseCase$Initialize {
    public final RemoteConfigRepository remoteConfig;

    public ConfigUseCase$Initialize(RemoteConfigRepository remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
