package trucker.app.system

import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.profile.domain.ProfileRepository
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.feature.landing.domain.LandingNavigation

/** The driver profile verification form (its way in is guidance's finished summary): answering and continuing opens the "start using" dialog, whose button leads to Explore; an experience left unpicked (no chip shows one) is not sent as less than 6 months. */
@RunWith(RobolectricTestRunner::class)
class StartProfileVerificationTest {
    @After fun tearDown() { stopKoin() }

    /** The app started with the driver signed in (as the app does once the EULA is signed), on the verification form with its title shown. */
    private fun openTheForm(): StartedApp {
        val app = StartedApp()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        app.host.navController.navigate(R.id.profileVerificationFragment)
        app.at(R.id.profileVerificationFragment)
        app.waitFor("the form shows its title") { app.screen().requireViewById<TextView>(R.id.topTitle).text.isNotEmpty() }
        return app
    }

    @Test
    fun theFormLeadsToTheStartUsingDialogAndOnToExplore() {
        val app = openTheForm()
        app.screen().requireViewById<View>(R.id.company_driver).performClick()
        app.screen().requireViewById<View>(R.id.cdl_b).performClick()
        app.screen().requireViewById<View>(R.id.two_years).performClick()
        app.waitFor("continue is enabled") { app.screen().requireViewById<View>(R.id.form_apply).isEnabled }
        app.screen().requireViewById<View>(R.id.form_apply).performClick()
        app.at(R.id.startUsingFragment)
        assertEquals(app.activity.getString(R.string.thank_you), app.dialog().requireViewById<TextView>(R.id.title).text.toString())
        app.dialog().requireViewById<View>(R.id.startButton).performClick()
        app.at(R.id.discoverFragment)
    }

    @Test
    fun anExperienceLeftUnpickedIsNotSentAsChosen() {
        val app = openTheForm()
        assertEquals("no experience chip shows picked", View.NO_ID, app.screen().requireViewById<ChipGroup>(R.id.form_experience_group).checkedChipId)
        app.screen().requireViewById<View>(R.id.company_driver).performClick()
        app.screen().requireViewById<View>(R.id.cdl_b).performClick()
        app.waitFor("continue is enabled") { app.screen().requireViewById<View>(R.id.form_apply).isEnabled }
        app.screen().requireViewById<View>(R.id.form_apply).performClick()
        app.at(R.id.startUsingFragment)
        // what the app reads back as the driver's profile
        val stored = get<ProfileRepository>(ProfileRepository::class.java).let { runBlocking { it.getById(it.getUid()) } }!!
        assertEquals(DriverTypes.COMPANY_DRIVER, stored.driverType.type)
        assertNotEquals("the unpicked experience is not stored as less than 6 months", Experience.FIRST_MONTHS, stored.experience.experience)
    }
}
