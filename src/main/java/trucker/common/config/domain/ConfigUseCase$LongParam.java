/*
 * A use case that reads one long remote config value, looked up by the name of a Param.
 */
package trucker.common.config.domain;

import kotlin.Unit;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.model.Param;
import trucker.library.architecture.domain.UseCase;

public final class ConfigUseCase$LongParam implements UseCase {
    public final RemoteConfigRepository remoteConfig;

    public ConfigUseCase$LongParam(RemoteConfigRepository remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final Object invoke(Object input) {
        ((Param) input).getClass();
        // The key is the Param's name() text, so it must match the remote config key exactly.
        return ((RemoteConfigRepositoryImpl) remoteConfig).remoteConfig.getLong(((Param) input).name());
    }
}
