/*
 * Plain JUnit tests, with no Robolectric runner, of in-memory state that guidanceModule holds on
 * its own. Each test starts Koin with that single module and resolves use cases through a reified
 * helper. Values are read straight from .value, so updates are expected to land synchronously.
 */
package trucker.feature.guidance

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import trucker.feature.guidance.di.guidanceModule
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase
import trucker.feature.guidance.domain.ManeuverDirectionHintUseCase

/** State the guidance children share through guidanceModule: the itinerary panel and the direction hint. */
class GuidanceChildStateTest {
    @After fun tearDown() { stopKoin() }

    /**
     * The reified type lets get<T>() hand its class to Koin's Java lookup without a class
     * argument.
     */
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun itineraryToggleFlipsAndHideAlwaysHides() {
        startKoin { modules(guidanceModule) }
        val visible = get<ItineraryVisibilityUseCase.Observe>().invoke(Unit)
        // The itinerary panel starts hidden.
        assertEquals(false, visible.value)
        get<ItineraryVisibilityUseCase.Toggle>().invoke(Unit)
        assertEquals(true, visible.value)
        get<ItineraryVisibilityUseCase.Hide>().invoke(Unit)
        // A second Hide keeps it hidden, unlike Toggle, which would flip it back.
        get<ItineraryVisibilityUseCase.Hide>().invoke(Unit)
        assertEquals(false, visible.value)
    }

    @Test
    fun directionHintStartsOnAndFollowsItsSwitchAndEllipsis() {
        startKoin { modules(guidanceModule) }
        assertEquals(true, get<ManeuverDirectionHintUseCase.LoadEnabled>().invoke(Unit))
        get<ManeuverDirectionHintUseCase.Disable>().invoke(Unit)
        // Disable and ObserveEnabled are resolved separately, so this passes only if they share
        // one piece of state.
        assertEquals(false, get<ManeuverDirectionHintUseCase.ObserveEnabled>().invoke(Unit).value)
        get<ManeuverDirectionHintUseCase.StoreEllipsized>().invoke(true)
        assertEquals(true, get<ManeuverDirectionHintUseCase.ObserveEllipsized>().invoke(Unit).value)
    }
}
