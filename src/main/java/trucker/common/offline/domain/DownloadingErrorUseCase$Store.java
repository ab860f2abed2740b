/*
 * Records a failed map package download in three steps. It stores the package in the shared error
 * flow, logs a DownloadError analytics event with the package title and id, and then has
 * Navigation run a lambda with its nav controller. The Object overload fits the generic UseCase
 * contract and returns Unit.
 */
package trucker.common.offline.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.offline.data.DownloadingErrorRepositoryImpl;
import trucker.common.offline.model.MapPackage;
import trucker.common.offline.model.OfflineMapEvent$DownloadError;
import trucker.library.architecture.domain.UseCase;

public final class DownloadingErrorUseCase$Store implements UseCase{
    public final DownloadingErrorRepository repository;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;
    /**
     * Must be the app's Navigation class, because invoke casts it before navigating.
     */
    public final OfflineNavigation navigation;
    public DownloadingErrorUseCase$Store(
            final DownloadingErrorRepository repository,
            final AnalyticUseCase$LogEvent logAnalyticEvent,
            final OfflineNavigation navigation) {

        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(logAnalyticEvent, "logAnalyticEvent");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.repository = repository;
        this.logAnalyticEvent = logAnalyticEvent;
        this.navigation = navigation;
    }

    public final void invoke(MapPackage mapPackage) {

        // A null package is rejected before any state changes, so no error is half recorded.
        Intrinsics.checkNotNullParameter(mapPackage, "input");
        ((DownloadingErrorRepositoryImpl) this.repository).values.updateState(null, mapPackage);
        // The id is turned into text with String.valueOf. For example, an id value of 42 is logged
        // as the string "42".
        final OfflineMapEvent$DownloadError event =
                new OfflineMapEvent$DownloadError(
                        mapPackage.title,
                        String.valueOf(mapPackage.id.value));
        this.logAnalyticEvent.invoke(event);
        // A non-Navigation implementation throws ClassCastException here. That happens after the
        // error is already stored and logged, so those two steps are not undone.
        final Navigation navigation = (Navigation) this.navigation;
        // Navigation comes last, so observers of the error flow already have the new package when
        // the nav controller acts.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 7));
    }

    @Override
    public final Object invoke(Object input) {
        // An input that is not a MapPackage throws ClassCastException before anything is stored.
        this.invoke((MapPackage) input);
        return Unit.INSTANCE;
    }
}
