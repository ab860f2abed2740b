/*
 * Four use cases over one store of start params, each casting its repository to
 * AppStartParamsRepositoryImpl and working on that object's values state flow. Store writes, Load
 * reads the current value, Observe hands out a read-only view and Clear writes null, so every
 * change is seen at once by the other three; a repository of any other type makes invoke throw
 * ClassCastException.
 */
package trucker.library.intent.params.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

import trucker.library.architecture.domain.UseCase;
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl;
import trucker.library.intent.params.model.AppStartIntentParams;

/**
 * The params the app was started with, kept until they are handled.
 */
public final class AppStartParamsUseCase {
    /**
     * Private, so the class only groups the nested use cases.
     */
    private AppStartParamsUseCase() {
    }

    public static final class Clear implements UseCase<Unit, Unit> {

        @org.jetbrains.annotations.NotNull
        public final AppStartParamsRepository repository;

        public Clear(AppStartParamsRepository repository) {
            this.repository = repository;
        }

        /**
         * Null marks the params as handled: Load then returns null and Observe collectors receive
         * null, unless the value was already null.
         */
        @Override
        public final Unit invoke(@org.jetbrains.annotations.NotNull kotlin.Unit input) {
            ((AppStartParamsRepositoryImpl) repository).values.setValue(null);
            return Unit.INSTANCE;
        }
    }

    public static final class Load implements UseCase<Unit, AppStartIntentParams> {

        @org.jetbrains.annotations.NotNull
        public final AppStartParamsRepository repository;

        public Load(AppStartParamsRepository repository) {
            this.repository = repository;
        }

        /**
         * Returns the value at this instant, null before any Store or after Clear; it does not
         * wait for one.
         */
        @Override
        public final AppStartIntentParams invoke(@org.jetbrains.annotations.NotNull kotlin.Unit input) {
            return ((AppStartParamsRepositoryImpl) repository).values.getValue();
        }
    }

    public static final class Observe implements UseCase<Unit, StateFlow<AppStartIntentParams>> {

        @org.jetbrains.annotations.NotNull
        public final AppStartParamsRepository repository;

        public Observe(AppStartParamsRepository repository) {
            this.repository = repository;
        }

        @Override
        @org.jetbrains.annotations.NotNull
        public final StateFlow<AppStartIntentParams> invoke(@org.jetbrains.annotations.NotNull kotlin.Unit input) {
            // The wrapper is the same flow made read-only, so callers see every later Store and
            // Clear but cannot set values.
            return FlowKt.asStateFlow(((AppStartParamsRepositoryImpl) repository).values);
        }
    }

    public static final class Store implements UseCase<AppStartIntentParams, Unit> {

        @org.jetbrains.annotations.NotNull
        public final AppStartParamsRepository repository;

        public Store(AppStartParamsRepository repository) {
            this.repository = repository;
        }

        @Override
        public final Unit invoke(@org.jetbrains.annotations.NotNull AppStartIntentParams params) {
            AppStartParamsRepositoryImpl repository = (AppStartParamsRepositoryImpl) this.repository;
            // Replaces any params stored before, since a StateFlow keeps only the latest; storing
            // a value equal to the current one emits nothing.
            repository.values.setValue(params);
            return Unit.INSTANCE;
        }
    }
}
