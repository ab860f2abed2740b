/*
 * Defines two fixed sampling windows, ten seconds for dashboard updates and one second for
 * orientation updates, in milliseconds.
 */
package trucker.feature.heads.up.dashboard.domain;

import java.util.concurrent.TimeUnit;
import java.util.Objects;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import org.threeten.bp.ZonedDateTime;
import trucker.common.location.domain.LocationPermissionUseCase;
import trucker.common.unit.model.Distance;
import trucker.feature.heads.up.dashboard.model.Dashboard;
import trucker.feature.heads.up.dashboard.model.Orientation;
import trucker.feature.heads.up.dashboard.data.ElapsedDistanceRepositoryImpl;
import trucker.feature.heads.up.dashboard.data.ElapsedDurationRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.library.mvvm.system.UseCases;

/**
 * Holds the sampling windows used by the dashboard use cases.
 */
public abstract class DashboardUseCase {

    private static final Companion Companion = new Companion();

    /**
     * Sampling window for dashboard updates.
     */
    public static final long DASHBOARD_SAMPLE_WINDOW = TimeUnit.SECONDS.toMillis(10);

    /**
     * Sampling window for orientation updates.
     */
    public static final long ORIENTATION_SAMPLE_WINDOW = TimeUnit.SECONDS.toMillis(1);

/*
 * Empty holder type; DashboardUseCase keeps one private instance of it, which carries no state.
 */

public static final class Companion {}

/*
 * Reads the latest elapsed distance in meters straight from the distance repository's state flow,
 * without suspending and without side effects. The value returned is whatever was last stored in
 * that flow, for example the zero distance that DashboardUseCase$Start writes.
 */

/**
 * Use case for loading the elapsed distance.
 *
 * <p>This use case reads the current distance traveled from the {@link
 * ElapsedDistanceRepository}.
 */
public static final class LoadElapsedDistance implements UseCase {

    public final ElapsedDistanceRepository repository;

    /**
     * Creates a new instance of the {@link LoadElapsedDistance} use case.
     *
     * @param repository A repository that provides access to elapsed distance data.
     */
    public LoadElapsedDistance(ElapsedDistanceRepository repository) {

        // Fails with NullPointerException at construction, so a missing dependency shows up at
        // wiring time rather than at the first invoke.
        Objects.requireNonNull(repository);
        this.repository = repository;
    }

    /**
     * Executes the use case to load the most recent elapsed distance.
     *
     * @param input Unused input parameter.
     * @return The distance traveled, in meters.
     */
    @Override
    public Object invoke(Unit input) {

        Objects.requireNonNull(input);
        // The repository must be an ElapsedDistanceRepositoryImpl, or the cast throws
        // ClassCastException. If the flow currently holds null, reading meters throws
        // NullPointerException. Right after Start, the flow yields the meters of Distance(0).
        return ((ElapsedDistanceRepositoryImpl) repository).values.getValue().getMeters();
    }
}

/*
 * Returns the elapsed time in seconds by making a single call to the duration repository's load
 * method; the class keeps no state of its own.
 */

public static final class LoadElapsedDuration implements UseCase {

    public final ElapsedDurationRepository repository;

    /**
     * Initializes the use case with the given repository.
     *
     * @param repository The repository for accessing elapsed duration information.
     */
    public LoadElapsedDuration(ElapsedDurationRepository repository) {

        Objects.requireNonNull(repository);
        this.repository = repository;
    }

    /**
     * Executes the use case to retrieve the elapsed duration.
     *
     * @param input The input unit (not used in this implementation).
     * @return The elapsed duration, in seconds.
     */
    @Override
    public Object invoke(Unit input) {

        Objects.requireNonNull(input);
        // The repository must be an ElapsedDurationRepositoryImpl, or the cast throws
        // ClassCastException. DashboardUseCase$Start is what assigns that implementation's start
        // field.
        return ((ElapsedDurationRepositoryImpl) repository).load().getSeconds();
    }
}

/*
 * Builds a flow of dashboard updates driven by the location permission state. Each time the
 * permission flow emits, transformLatest cancels the running inner block and starts a fresh one.
 * That block is created with this use case, which gives it access to the distance and duration
 * repositories held in the fields. Nothing runs until the returned flow is collected.
 */

/**
 * Use case for observing changes in the dashboard state.
 *
 * <p>The observation is restarted with the latest location permission state and draws on the
 * elapsed distance and elapsed duration repositories.
 */
public static final class ObserveDashboard implements UseCase<Unit, @org.jetbrains.annotations.NotNull Flow<Dashboard>> {

    public final LocationPermissionUseCase.Observe observePermission;
    public final ElapsedDistanceRepository elapsedDistanceRepository;
    public final ElapsedDurationRepository elapsedDurationRepository;

    public ObserveDashboard(
            LocationPermissionUseCase.Observe observePermission,
            ElapsedDistanceRepository elapsedDistanceRepository,
            ElapsedDurationRepository elapsedDurationRepository) {

        // All three dependencies are checked up front, so a missing one fails when the use case is
        // built.
        Objects.requireNonNull(observePermission);
        Objects.requireNonNull(elapsedDistanceRepository);
        Objects.requireNonNull(elapsedDurationRepository);

        this.observePermission = observePermission;
        this.elapsedDistanceRepository = elapsedDistanceRepository;
        this.elapsedDurationRepository = elapsedDurationRepository;
    }

    /**
     * Executes the use case and starts observing dashboard updates.
     *
     * @param input Unused input, required by the interface.
     * @return Flow emitting dashboard updates.
     */
    @Override
    public Flow<Dashboard> invoke(Unit input) {

        Objects.requireNonNull(input);

        // UseCases.invoke is applied to the permission use case to obtain its flow of
        // permission states.
        Flow<Boolean> locationPermissionFlow = (Flow<Boolean>) UseCases.invoke(observePermission);

        // Only the block for the newest permission state stays active, because each emission
        // cancels the previous one. The block object is built from null, this use case and 24.
        return HeadsUpDashboardFlows.dashboard(this, locationPermissionFlow);
    }
}

/*
 * Builds a flow of orientation updates driven by the location permission state. Every new
 * permission emission cancels the running inner block and restarts it. The block is created with
 * this use case, so it can reach the orientation repository held in the field.
 */

/**
 * Use case for observing orientation updates.
 *
 * <p>The observation is restarted with the latest location permission state and draws on the
 * orientation repository.
 */
public static final class ObserveOrientation implements UseCase<Unit, @org.jetbrains.annotations.NotNull Flow<Orientation>> {

    public final LocationPermissionUseCase.Observe observePermission;
    public final OrientationRepository repository;

    public ObserveOrientation(
            LocationPermissionUseCase.Observe observePermission,
            OrientationRepository repository) {

        // Both dependencies are checked eagerly, so wiring errors surface here instead of during
        // collection.
        Objects.requireNonNull(observePermission);
        Objects.requireNonNull(repository);

        this.observePermission = observePermission;
        this.repository = repository;
    }

    /**
     * Executes the use case and starts observing orientation updates.
     *
     * @param input Unused input, required by the interface.
     * @return Flow emitting orientation updates.
     */
    @Override
    public Flow<Orientation> invoke(Unit input) {

        Objects.requireNonNull(input);

        // The permission flow is obtained the same way as in DashboardUseCase$ObserveDashboard.
        Flow<Boolean> locationPermissionFlow = (Flow<Boolean>) UseCases.invoke(observePermission);

        // The pattern matches ObserveDashboard except that the block is built with 25, so the two
        // use cases get different blocks from the same constructor.
        return HeadsUpDashboardFlows.orientation(this, locationPermissionFlow);
    }
}

/*
 * Resets the dashboard counters in a single call. It writes a zero distance into the distance
 * repository's state flow, then records the current time as the duration repository's start. Both
 * repositories must be the concrete Impl classes, because the method casts to them.
 * LoadElapsedDistance reads the zero value afterwards.
 */

public static final class Start implements UseCase {

    public final ElapsedDistanceRepository elapsedDistanceRepository;
    public final ElapsedDurationRepository elapsedDurationRepository;

    /**
     * Constructs a new instance of the {@link Start} use case.
     *
     * @param elapsedDistanceRepository Repository to track distance traveled.
     * @param elapsedDurationRepository Repository to track elapsed time.
     */
    public Start(
            ElapsedDistanceRepository elapsedDistanceRepository,
            ElapsedDurationRepository elapsedDurationRepository) {

        // A null repository fails here instead of on the first invoke.
        Objects.requireNonNull(elapsedDistanceRepository);
        Objects.requireNonNull(elapsedDurationRepository);

        this.elapsedDistanceRepository = elapsedDistanceRepository;
        this.elapsedDurationRepository = elapsedDurationRepository;
    }

    /**
     * Executes the use case, resetting the elapsed distance
     * and starting the elapsed time tracker.
     *
     * @param input Unused parameter.
     * @return {@link Unit}.
     */
    @Override
    public Object invoke(Unit input) {

        // Unit is required only to satisfy the interface; passing null throws.
        Objects.requireNonNull(input);

        // Reset the elapsed distance when the dashboard starts
        MutableStateFlow values = ((ElapsedDistanceRepositoryImpl) elapsedDistanceRepository).values;
        // Passing null as the expected state sets the value unconditionally, replacing any
        // previous distance. Collectors of the flow then observe Distance(0).
        values.setValue(new Distance(0));

        // Start tracking elapsed time
        ElapsedDurationRepositoryImpl durationRepository = (ElapsedDurationRepositoryImpl) elapsedDurationRepository;
        // ZonedDateTime.now() takes the system clock in the default zone. Calling Start again
        // overwrites the earlier start time.
        durationRepository.start = ZonedDateTime.now();

        // The result carries no data; callers only need to know that the reset happened.
        return Unit.INSTANCE;
    }
}
}
