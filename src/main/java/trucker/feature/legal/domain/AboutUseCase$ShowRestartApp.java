/*
 * Use case that takes Unit and returns the remote-config boolean ABOUT_SHOW_RESTART_APP, read
 * through the BooleanParam's remote configuration.
 */
package trucker.feature.legal.domain;

import kotlin.Unit;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.ConfigUseCase$BooleanParam;
import trucker.library.architecture.domain.UseCase;

public final class AboutUseCase$ShowRestartApp implements UseCase {
    public final ConfigUseCase$BooleanParam param;

    public AboutUseCase$ShowRestartApp(ConfigUseCase$BooleanParam configUseCase$BooleanParam) {
        configUseCase$BooleanParam.getClass();
        this.param = configUseCase$BooleanParam;
    }

    @Override
    public final Object invoke(Object obj) {
        // The input must be Unit: another type throws ClassCastException, and null throws
        // NullPointerException at getClass().
        Unit unit = (Unit) obj;
        unit.getClass();
        ConfigUseCase$BooleanParam configUseCase$BooleanParam = this.param;
        configUseCase$BooleanParam.getClass();
        // Requires remoteConfig to be a RemoteConfigRepositoryImpl; any other implementation
        // throws ClassCastException.
        return ((RemoteConfigRepositoryImpl) configUseCase$BooleanParam.remoteConfig).getBoolean("ABOUT_SHOW_RESTART_APP");
    }
}
