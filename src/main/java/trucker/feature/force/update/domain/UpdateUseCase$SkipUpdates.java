/*
 * Reads the boolean remote config key IN_APP_UPDATES_SKIP afresh on every call, through the
 * repository held by the injected BooleanParam, and returns it boxed.
 */
package trucker.feature.force.update.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.ConfigUseCase$BooleanParam;
import trucker.library.architecture.domain.UseCase;

public final class UpdateUseCase$SkipUpdates implements UseCase {

    /**
     * Only its remoteConfig is used, and that must be a RemoteConfigRepositoryImpl or the cast
     * fails.
     */
    public final ConfigUseCase$BooleanParam param;

    public UpdateUseCase$SkipUpdates(@NotNull ConfigUseCase$BooleanParam param) {
        super();
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        this.param = param;
    }

    @NotNull
    @Override
    public Boolean invoke(@NotNull Unit param) {
        // The Unit parameter shadows this field, which is why the config is reached through
        // this.param.
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        return Boolean.valueOf(((RemoteConfigRepositoryImpl) this.param.remoteConfig).getBoolean("IN_APP_UPDATES_SKIP"));
    }

}
