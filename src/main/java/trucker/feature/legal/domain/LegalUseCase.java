package trucker.feature.legal.domain;

import android.os.Bundle;

import com.truckersreport.hammer.R;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.common.config.domain.ConfigUseCase;
import trucker.feature.legal.model.InformationType;
import trucker.library.architecture.domain.UseCase;

/**
 * The about screen's legal entries: the copyright year, the legal texts and the developer tools.
 */
public final class LegalUseCase {
    private LegalUseCase() {
    }

    public static final class CopyrightYear implements UseCase<Unit, String> {
        public final ConfigUseCase.StringParam stringParam;

        public CopyrightYear(ConfigUseCase.StringParam stringParam) {
            stringParam.getClass();
            this.stringParam = stringParam;
        }

        /**
         * The parameter name must match the remote config key.
         */
        @Override
        public final String invoke(Unit unit) {
            return stringParam.invoke("COPYRIGHT_YEAR");
        }
    }

    public static final class OpenDebug implements UseCase<Unit, Unit> {
        public final LegalNavigation navigation;

        public OpenDebug(LegalNavigation legalNavigation) {
            legalNavigation.getClass();
            this.navigation = legalNavigation;
        }

        /**
         * Needs a LegalNavigation that is a Navigation, or the cast throws. It returns Unit because
         * navigation runs inside the nav controller callback.
         */
        @Override
        public final Unit invoke(Unit unit) {
            Navigation navigation = (Navigation) this.navigation;
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 10));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenInformation implements UseCase<InformationType, Unit> {
        public final LegalNavigation navigation;

        public OpenInformation(LegalNavigation legalNavigation) {
            legalNavigation.getClass();
            this.navigation = legalNavigation;
        }

        /**
         * Opens the text of the given type; the type goes to the screen as its informationType
         * argument. The LegalNavigation must be a Navigation.
         */
        @Override
        public final Unit invoke(InformationType informationType) {
            informationType.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.withNavController(controller -> {
                Bundle arguments = new Bundle();
                arguments.putSerializable("informationType", informationType);
                navigation.navigateSafe(controller, R.id.action_about_to_show_information, arguments);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }
    }
}
