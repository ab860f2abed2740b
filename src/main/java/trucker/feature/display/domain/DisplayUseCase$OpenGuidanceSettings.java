package trucker.feature.display.domain;

import androidx.annotation.NonNull;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.library.architecture.domain.UseCase;

public final class DisplayUseCase$OpenGuidanceSettings implements UseCase<Unit, Unit> {

    public final DisplayNavigation navigation;

    public DisplayUseCase$OpenGuidanceSettings(@NonNull DisplayNavigation navigation) {
        super();

        this.navigation = navigation;
    }

    @NonNull
    @Override
    public Unit invoke(@NonNull Unit param) {
        // Any DisplayNavigation that is not a Navigation makes this cast throw a
        // ClassCastException.
        final var navigation = (Navigation) this.navigation;

        // The navigation is carried out through the controller, with argument 9 passed as it
        // stands.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 9));

        return Unit.INSTANCE;
    }

}
