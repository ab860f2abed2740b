package trucker.common.offline.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

/**
 * Closes the download error screen by going back one step.
 */
public final class DownloadingErrorUseCase$Close implements UseCase {
    public final OfflineNavigation navigation;

    public DownloadingErrorUseCase$Close(final OfflineNavigation navigation) {

        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(final Unit input) {

        // navigation must be a Navigation, or the cast on the next line throws.
        Intrinsics.checkNotNullParameter(input, "input");
        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
