/*
 * Supplies the about screen's restart-app flag: ShowRestartApp passes the ABOUT_SHOW_RESTART_APP
 * key to the injected BooleanParam and returns its answer, ignoring the Unit input.
 */
package trucker.feature.legal.domain;

import kotlin.Unit;

import trucker.common.config.domain.ConfigUseCase;
import trucker.library.architecture.domain.UseCase;

/**
 * Serves only as a namespace for the nested use case.
 */
public final class AboutUseCase {
    private AboutUseCase() {
    }

    public static final class ShowRestartApp implements UseCase<Unit, Boolean> {
        public final ConfigUseCase.BooleanParam param;

        public ShowRestartApp(ConfigUseCase.BooleanParam param) {
            // getClass() throws NullPointerException on a null param, so invoke never meets a null
            // field.
            param.getClass();
            this.param = param;
        }

        /**
         * The flag name must match the remote config key.
         */
        @Override
        public final Boolean invoke(Unit unit) {
            return param.invoke("ABOUT_SHOW_RESTART_APP");
        }
    }
}
