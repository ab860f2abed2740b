package trucker.feature.share.domain;

import androidx.annotation.NonNull;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

/**
 * Ignores its input. The navigation passed in must also be a Navigation, because invoke casts it
 * before calling goBack.
 */
public final class ShareUseCase$GoBack implements UseCase<Unit, Unit> {

    @NonNull
    public final ShareNavigation navigation;

    public ShareUseCase$GoBack(@NonNull ShareNavigation navigation) {
        this.navigation = navigation;
    }

    @NonNull
    @Override
    public Unit invoke(@NonNull Unit input) {
        ((Navigation) navigation).goBack();
        return Unit.INSTANCE;
    }
}
