package trucker.common.config.domain;

import kotlin.Unit;

import trucker.common.config.model.Param;
import trucker.library.architecture.domain.UseCase;

public final class ConfigUseCase$BooleanParam implements UseCase {
    public final RemoteConfigRepository remoteConfig;

    public ConfigUseCase$BooleanParam(RemoteConfigRepository remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final Object invoke(Object input) {
        // Callers must pass a Param; anything else throws ClassCastException.
        Param param = (Param) input;
        throw null;
    }
}
