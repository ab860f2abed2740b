/*
 * Checks the driver's profile screen. Answers stored through the profile use cases show in the
 * view model's state. The profile and back actions reach navigation. The wizard's experience page
 * starts from the stored experience. Koin is started inside the test with the storage, Firebase,
 * analytics and profile modules, plus a module whose navigation records each call in a list; it is
 * stopped after the test.
 */
package trucker.feature.profile

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.profile.di.ProfileModuleKt
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.common.profile.model.Profile
import trucker.common.storage.di.storageModule
import trucker.feature.profile.di.profileModule
import trucker.feature.profile.di.profileScreensModule
import trucker.feature.profile.presentation.DriversProfileViewModel
import trucker.feature.profile.presentation.ProfileExperienceViewModel
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DriversProfileTest {
    /**
     * Filled by the navigation object in the test module, one entry per call in call order.
     */
    private val navigated = mutableListOf<String>()

    @After fun tearDown() { stopKoin() }

    @Test
    fun myProfileShowsTheStoredAnswersAndATapOpensTheWizard() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, firebaseAuthModule, AnalyticModuleKt.analyticModule, ProfileModuleKt.profileCommonModule, profileModule, profileScreensModule, module {
                single { ApplicationVersion() }
                single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                // Each navigation method only appends its label, so the test checks which route
                // was taken by the list's contents.
                single<DriverProfileNavigation> { object : DriverProfileNavigation {
                    override fun goBack() { navigated += "back" }
                    override fun goToDriverProfile() { navigated += "driver profile" }
                    override fun goToProfile() { navigated += "wizard" }
                } }
            })
        }
        // Resets the shared user id state to null before authorizing, so a value set earlier in
        // the process does not carry over.
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        get<ProfileUseCase.UpdateDriverType>(ProfileUseCase.UpdateDriverType::class.java)(Profile.DriverType(DriverTypes.OWNER_OPERATOR))
        get<ProfileUseCase.UpdateExperience>(ProfileUseCase.UpdateExperience::class.java)(Profile.DriverExperience(Experience.FIRST_YEAR))
        // Params starts empty and the apply sets two equipment flags, which the state later shows
        // as Dry van, Flatbed.
        get<ProfileUseCase.UpdateEquipment>(ProfileUseCase.UpdateEquipment::class.java)(ProfileUseCase.UpdateEquipment.Params().apply { dryVan = true; flatbed = true })

        val viewModel = get<DriversProfileViewModel>(DriversProfileViewModel::class.java)
        // Waits up to 5 seconds for a state whose experience text is filled in, which marks the
        // stored answers as loaded.
        val state = withTimeout(5000) { viewModel.states.first { it.experienceText.isNotEmpty() } }
        // FIRST_YEAR is shown as 1 to 2 years, and OWNER_OPERATOR as OWNER OPERATOR; the last
        // field is empty in this state.
        assertEquals(DriversProfileViewModel.State("OWNER OPERATOR", "1 to 2 years", "Dry van, Flatbed", ""), state)
        // onProfile takes a nullable argument and null is enough here; the expected list shows
        // onProfile leads to the wizard and onBack to back.
        viewModel.onProfile(null)
        viewModel.onBack()
        assertEquals(listOf("wizard", "back"), navigated)

        // the wizard's experience page starts from the stored answer
        val experience = get<ProfileExperienceViewModel>(ProfileExperienceViewModel::class.java)
        // The page's state arrives through the main looper, so it is idled every 20 ms until
        // experience is FIRST_YEAR, failing after 5 seconds.
        withTimeout(5000) { while (experience.last().experience != Experience.FIRST_YEAR) { shadowOf(Looper.getMainLooper()).idle(); delay(20) } }
    }
}
