package trucker.app.system

import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.feature.use.location.domain.UseLocationUseCase

/** The use-location rationale: without the permission it explains why location is needed; deny closes it and hands the refusal back to the caller. */
@RunWith(RobolectricTestRunner::class)
class StartUseLocationTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun withoutPermissionTheRationaleShowsAndDenyReportsTheRefusal() {
        val app = StartedApp()
        app.idle()
        val before = app.host.navController.currentDestination?.id
        val calls = mutableListOf<String>()
        runBlocking { get<UseLocationUseCase.Open>(UseLocationUseCase.Open::class.java).invoke({ calls += "granted" }, { calls += "refused" }) }
        app.at(R.id.useLocationFragment)
        val rationale = app.screen()
        assertEquals(app.activity.getString(R.string.use_location_title), rationale.requireViewById<TextView>(R.id.title).text.toString())

        rationale.requireViewById<View>(R.id.deny).performClick()
        app.waitFor("the refusal reaches the caller") { calls == listOf("refused") }
        app.at(before!!)
    }
}
