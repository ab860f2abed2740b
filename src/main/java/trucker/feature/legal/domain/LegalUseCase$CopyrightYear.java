package trucker.feature.legal.domain;

import kotlin.Unit;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.ConfigUseCase$StringParam;
import trucker.library.architecture.domain.UseCase;

public final class LegalUseCase$CopyrightYear implements UseCase {
    public final ConfigUseCase$StringParam stringParam;

    public LegalUseCase$CopyrightYear(ConfigUseCase$StringParam configUseCase$StringParam) {
        configUseCase$StringParam.getClass();
        this.stringParam = configUseCase$StringParam;
    }

    @Override
    public final Object invoke(Object obj) {
        // The input must be Unit: another type throws ClassCastException, and null throws
        // NullPointerException at getClass().
        Unit unit = (Unit) obj;
        unit.getClass();
        ConfigUseCase$StringParam configUseCase$StringParam = this.stringParam;
        configUseCase$StringParam.getClass();
        // Requires remoteConfig to be a RemoteConfigRepositoryImpl; another implementation throws
        // ClassCastException.
        return ((RemoteConfigRepositoryImpl) configUseCase$StringParam.remoteConfig).getString("COPYRIGHT_YEAR");
    }
}
