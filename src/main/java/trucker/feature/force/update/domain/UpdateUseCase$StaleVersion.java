/*
 * Reports whether this build is older than the minimum version set remotely. It compares a fixed
 * build version code with the long key MIN_SUPPORT_VERSION_CODE, which it reads afresh on every
 * call.
 */
package trucker.feature.force.update.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.common.android.model.ApplicationVersion;
import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.ConfigUseCase$LongParam;
import trucker.library.architecture.domain.UseCase;

public final class UpdateUseCase$StaleVersion implements UseCase {

    public final ApplicationVersion applicationVersion;

    /**
     * Its remoteConfig is cast to RemoteConfigRepositoryImpl, and that class's own remoteConfig
     * supplies getLong.
     */
    public final ConfigUseCase$LongParam param;

    public UpdateUseCase$StaleVersion(@NotNull ApplicationVersion applicationVersion, @NotNull ConfigUseCase$LongParam param) {
        super();
        if (applicationVersion == null) {
            throw new NullPointerException("applicationVersion is marked non-null but is null");
        }
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        this.applicationVersion = applicationVersion;
        this.param = param;
    }

    /**
     * For example, a remote minimum of 920 gives true, since 914 < 920. A minimum of 914 gives
     * false, because the comparison is strict, so an equal version counts as supported.
     */
    @NotNull
    @Override
    public Boolean invoke(@NotNull Unit param) {
        // The Unit parameter shadows the param field, so the config is reached through this.param.
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        // 914 is the version code of this build
        return Boolean.valueOf(914L < ((RemoteConfigRepositoryImpl) this.param.remoteConfig).remoteConfig.getLong("MIN_SUPPORT_VERSION_CODE"));
    }

}
