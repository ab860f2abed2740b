/*
 * A use case that reads one boolean remote config value by its name string, delegating to the
 * repository's getBoolean.
 */
package trucker.common.config.domain;

import kotlin.Unit;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ConfigUseCase$BooleanParam implements UseCase {
    public final RemoteConfigRepository remoteConfig;

    public ConfigUseCase$BooleanParam(RemoteConfigRepository remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final Object invoke(Object input) {
        // Callers must pass the param's name; anything else throws ClassCastException.
        String paramName = (String) input;
        // The cast assumes the injected repository is a RemoteConfigRepositoryImpl; any other
        // implementation throws ClassCastException here.
        return ((RemoteConfigRepositoryImpl) remoteConfig).getBoolean(paramName);
    }
}
