/*
 * Six use cases around the in-app update. CheckUpdateAvailable first reads two remote-config
 * verdicts, StaleVersion (this build is below the minimum supported version code) and SkipUpdates
 * (the remote skip flag), then passes both to the update controller. Update lets the controller
 * start the update, and ObserveUpdateStatus exposes the controller's status flow read-only.
 * ShowUpdateAvailable navigates through the app's Navigation. The controller use cases cast
 * UpdateController to UpdateControllerImpl and ShowUpdateAvailable casts to Navigation, so any
 * other implementation throws ClassCastException.
 */
package trucker.feature.force.update.domain;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.android.model.ApplicationVersion;
import trucker.common.config.domain.ConfigUseCase;
import trucker.feature.force.update.device.UpdateControllerImpl;
import trucker.feature.force.update.model.UpdateStatus;
import trucker.library.architecture.domain.AsyncUseCase;
import trucker.library.architecture.domain.UseCase;

/**
 * The in-app update: whether one is available, the screen that offers it, and the update itself.
 */
public final class UpdateUseCase {
    private UpdateUseCase() {
    }

    public static final class CheckUpdateAvailable implements AsyncUseCase<Unit, Boolean> {

        public final UpdateController updateController;

        public final StaleVersion staleVersion;

        public final SkipUpdates skipUpdates;

        /**
         * Takes StaleVersion and SkipUpdates as use cases rather than values, so both
         * remote-config entries are read again on every invoke.
         */
        public CheckUpdateAvailable(@NotNull UpdateController updateController, @NotNull StaleVersion staleVersion, @NotNull SkipUpdates skipUpdates) {
            super();
            if (updateController == null) {
                throw new NullPointerException("updateController is marked non-null but is null");
            }
            if (staleVersion == null) {
                throw new NullPointerException("staleVersion is marked non-null but is null");
            }
            if (skipUpdates == null) {
                throw new NullPointerException("skipUpdates is marked non-null but is null");
            }
            this.updateController = updateController;
            this.staleVersion = staleVersion;
            this.skipUpdates = skipUpdates;
        }

        /**
         * True when the store offers an update that should be shown now; never while updates are
         * skipped, unless this version is no longer supported.
         */
        @Override
        public Object invoke(Unit param, @NotNull Continuation<? super Boolean> continuation) {
            // This is the Java form of a suspend call: the returned Object is either the Boolean
            // result or the coroutine suspension marker, and the continuation receives the result
            // later. Both config values are read synchronously before the controller is called.
            // Unlike the other invoke methods, param is not checked for null here.
            return ((UpdateControllerImpl) updateController).isUpdateAvailable(
                staleVersion.invoke(Unit.INSTANCE), skipUpdates.invoke(Unit.INSTANCE), continuation);
        }
    }

    public static final class ObserveUpdateStatus implements UseCase<Unit, StateFlow<UpdateStatus>> {

        public final UpdateController updateController;

        public ObserveUpdateStatus(@NotNull UpdateController updateController) {
            super();
            if (updateController == null) {
                throw new NullPointerException("updateController is marked non-null but is null");
            }
            this.updateController = updateController;
        }

        @NotNull
        @Override
        public StateFlow<UpdateStatus> invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            // Every collector watches the controller's one updateStatus flow and starts with its
            // current value.
            return FlowKt.asStateFlow(((UpdateControllerImpl) this.updateController).updateStatus);
        }
    }

    public static final class ShowUpdateAvailable implements UseCase<Unit, Unit> {

        public final AppUpdateNavigation navigation;

        public ShowUpdateAvailable(@NotNull AppUpdateNavigation navigation) {
            super();
            if (navigation == null) {
                throw new NullPointerException("navigation is marked non-null but is null");
            }
            this.navigation = navigation;
        }

        @Override
        public Unit invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            // The cast assumes the injected AppUpdateNavigation is the app's Navigation.
            Navigation appNavigation = (Navigation) this.navigation;
            appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda4(appNavigation, 16));
            return Unit.INSTANCE;
        }
    }

    public static final class SkipUpdates implements UseCase<Unit, Boolean> {

        /**
         * Inside invoke the parameter is also named param and shadows this field, so the field is
         * reached as this.param.
         */
        public final ConfigUseCase.BooleanParam param;

        public SkipUpdates(@NotNull ConfigUseCase.BooleanParam param) {
            super();
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            this.param = param;
        }

        @NotNull
        @Override
        public Boolean invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            // Reads IN_APP_UPDATES_SKIP from the remote config at call time, so a change there
            // shows on the next check without rebuilding the use case.
            return this.param.remoteConfig.getBoolean("IN_APP_UPDATES_SKIP");
        }
    }

    public static final class StaleVersion implements UseCase<Unit, Boolean> {

        public final ApplicationVersion applicationVersion;

        public final ConfigUseCase.LongParam param;

        public StaleVersion(@NotNull ApplicationVersion applicationVersion, @NotNull ConfigUseCase.LongParam param) {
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
         * Strict comparison: a build whose version code equals the remote minimum stays supported.
         */
        @NotNull
        @Override
        public Boolean invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            // Example: version code 120 against a remote minimum of 121 is stale and returns true;
            // with a minimum of 120 it returns false.
            return applicationVersion.getVersionCode() < this.param.remoteConfig.getLong("MIN_SUPPORT_VERSION_CODE");
        }
    }

    /**
     * Starts the update the store offers; true when an update flow was queued.
     */
    public static final class Update implements AsyncUseCase<Unit, Boolean> {

        public final UpdateController updateController;

        public Update(@NotNull UpdateController updateController) {
            super();
            if (updateController == null) {
                throw new NullPointerException("updateController is marked non-null but is null");
            }
            this.updateController = updateController;
        }

        @Override
        public Object invoke(Unit param, @NotNull Continuation<? super Boolean> continuation) {
            // Suspends through the continuation like CheckUpdateAvailable; param is neither
            // checked nor used.
            return ((UpdateControllerImpl) updateController).update(continuation);
        }
    }
}
