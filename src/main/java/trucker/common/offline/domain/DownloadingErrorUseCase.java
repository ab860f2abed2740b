/*
 * Groups the use cases for a failed offline map download. Store records the failed package in a
 * DownloadingErrorRepositoryImpl's values flow, logs a DownloadError analytics event with the
 * package title and id, and passes a callback to the Navigation's withNavController. Observe
 * streams the recorded packages and Close goes back. Observe only sees what Store recorded when
 * both hold the same repository. Each use case casts its dependency to a concrete class, so other
 * implementations throw ClassCastException.
 */
package trucker.common.offline.domain;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import trucker.common.offline.data.DownloadingErrorRepositoryImpl;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.offline.model.MapPackage;
import trucker.common.offline.model.OfflineMapEvent;

/**
 * Container of the DownloadingErrorUseCase use cases.
 */
public final class DownloadingErrorUseCase {
    private DownloadingErrorUseCase() {
    }

    public static final class Close implements UseCase {
        public final OfflineNavigation navigation;

        public Close(final OfflineNavigation navigation) {

            // Fails at construction with the parameter name when navigation is null.
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(final Unit input) {

            // The Unit input is only null-checked; Close needs no data.
            Intrinsics.checkNotNullParameter(input, "input");
            ((Navigation) this.navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class Observe implements UseCase<Unit, Flow<MapPackage>> {
        public final DownloadingErrorRepository repository;

        public Observe(final DownloadingErrorRepository repository) {

            Intrinsics.checkNotNullParameter(repository, "repository");
            this.repository = repository;
        }

        @Override
        @NotNull
        public final Flow<MapPackage> invoke(final Unit input) {

            Intrinsics.checkNotNullParameter(input, "input");
            // Every call wraps the same backing flow, skipping the null it holds before a failure.
            return FlowKt.filterNotNull(((DownloadingErrorRepositoryImpl) this.repository).values);
        }
    }

    public static final class Store implements UseCase<MapPackage, Unit> {
        public final DownloadingErrorRepository repository;
        public final AnalyticUseCase.LogEvent logAnalyticEvent;
        /**
         * Navigation is kept as the OfflineNavigation interface, but Store casts it to Navigation
         * when it runs.
         */
        public final OfflineNavigation navigation;
        public Store(
                final DownloadingErrorRepository repository,
                final AnalyticUseCase.LogEvent logAnalyticEvent,
                final OfflineNavigation navigation) {

            Intrinsics.checkNotNullParameter(repository, "repository");
            Intrinsics.checkNotNullParameter(logAnalyticEvent, "logAnalyticEvent");
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.repository = repository;
            this.logAnalyticEvent = logAnalyticEvent;
            this.navigation = navigation;
        }

        @Override
        public final Unit invoke(MapPackage mapPackage) {

            // The event and navigation below both build on this package, so a null input stops the
            // whole sequence before the flow changes.
            Intrinsics.checkNotNullParameter(mapPackage, "input");
            ((DownloadingErrorRepositoryImpl) this.repository).values.setValue(mapPackage);
            // The id is wrapped in MapPackage.Id; String.valueOf turns its inner value into the
            // text the event carries.
            final OfflineMapEvent.DownloadError event =
                    new OfflineMapEvent.DownloadError(
                            mapPackage.getTitle(),
                            String.valueOf(mapPackage.getId().getValue()));
            // Logging follows the store, so if logging throws, the package stays recorded but
            // navigation is skipped.
            this.logAnalyticEvent.invoke(event);
            final Navigation navigation = (Navigation) this.navigation;
            // Navigation runs last, after the package is recorded and logged, so anything reached
            // through it can already observe the failure.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 7));
            return Unit.INSTANCE;
        }

        @Override
        public final Object invoke(Unit mapPackage) {
            this.invoke((MapPackage) (Object)mapPackage);
            return Unit.INSTANCE;
        }
    }
}
