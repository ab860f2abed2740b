/*
 * Checks that use cases taking one input store that input in their repository when invoked as a
 * generic caller holds them, with the input type erased to Any. Each test builds a fresh
 * repository, wraps it in one use case, invokes it once through invokeAsUseCase and then reads the
 * repository's current value. The assertions read values.value right after the call with no
 * waiting, so they pass only if the use case stores the input before it returns.
 */
package trucker.library.architecture.domain

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import trucker.common.route.data.SelectedRouteTagRepositoryImpl
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.logger.data.RouteInfoRepositoryImpl
import trucker.common.route.logger.domain.RouteInfoUseCase
import trucker.common.route.logger.model.RouteDetails
import trucker.common.route.model.Route
import trucker.common.route.weather.data.WeatherSnapshotRepositoryImpl
import trucker.common.route.weather.domain.WeatherUseCase
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.job.intent.data.JobIntentInteractionRepositoryImpl
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.job.intent.model.JobIntentInteraction
import trucker.feature.job.intent.model.JobIntentScreen

/** Java use cases that take an input, run through the UseCase interface as a generic caller holds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JavaUseCaseInputTest {
    /**
     * The unchecked cast lets the call compile for any argument. Each test must pass a value of
     * the type its use case really expects, because the compiler no longer checks it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun invokeAsUseCase(useCase: UseCase<*, *>, input: Any) = (useCase as UseCase<Any, Any?>)(input)

    @Test
    fun switchToSelectsTheTag() {
        val repository = SelectedRouteTagRepositoryImpl()
        // Route.Tag.B is passed as Any, so the test passes only if SwitchTo keeps the exact tag it
        // receives.
        invokeAsUseCase(SelectedRouteTagUseCase.SwitchTo(repository), Route.Tag.B)
        assertEquals(Route.Tag.B, repository.values.value)
    }

    @Test
    fun routeInfoStoreKeepsTheDetails() {
        val repository = RouteInfoRepositoryImpl()
        // Most fields are left null or empty. Only the timestamp has a value, taken from the clock
        // at the moment the details are built.
        val details = RouteDetails(null, emptyList(), emptyList(), null, ZonedDateTime.now(), null, null, null)
        invokeAsUseCase(RouteInfoUseCase.Store(repository), details)
        assertEquals(details, repository.values.value)
    }

    @Test
    fun updateSnapshotWeatherKeepsTheList() {
        val repository = WeatherSnapshotRepositoryImpl()
        // Any two empty lists are equal, so this assertion holds whether the repository keeps this
        // list instance or an equal one.
        invokeAsUseCase(WeatherUseCase.UpdateSnapshotWeather(repository), emptyList<Any>())
        assertEquals(emptyList<Any>(), repository.values.value)
    }

    @Test
    fun waypointStoreKeepsTheList() {
        val repository = WaypointRepositoryImpl()
        // The list mixes a valid entry and an empty one, so Store must keep both kinds in their
        // order.
        val entries = listOf(WaypointEntry.Valid.CurrentLocation, WaypointEntry.Empty)
        invokeAsUseCase(WaypointUseCase.Store(repository), entries)
        assertEquals(entries, repository.values.value)
    }

    @Test
    fun jobScreenStoreKeepsTheInteraction() {
        val repository = JobIntentInteractionRepositoryImpl()
        val interaction = JobIntentInteraction(JobIntentScreen.JOB_LIST, null)
        invokeAsUseCase(JobScreenUseCase.Store(repository), interaction)
        assertEquals(interaction, repository.values.value)
    }
}
