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
    public final Object invoke(Unit unit) {
        // Callers must pass a Param despite the Unit signature; anything else throws
        // ClassCastException.
        Param param = (Param) (Object) unit;
        throw null;
    }
}
