/*
 * Robolectric test of JobIntentProfileViewModel. It builds its own Koin graph inline, with auth,
 * profile, SMS opt-in and job intent modules and a fake navigation that records calls into a list.
 * The test signs in, seeds a license and an experience, and writes the survey texts straight into
 * the repository's flow. It polls until the view model state shows them and checks the state. Then
 * it edits the state, submits it with doLanding, polls until the profile and the SMS opt-in are
 * saved, and checks that goBack records exactly one navigation.
 */
package trucker.feature.job.intent

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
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
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.job.offer.di.jobOfferCommonModule
import trucker.common.profile.di.ProfileModuleKt
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.sms.optin.di.SmsOptInModuleKt
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.common.storage.di.storageModule
import trucker.feature.job.intent.data.JobIntentRepositoryImpl
import trucker.feature.job.intent.di.jobIntentModule
import trucker.feature.job.intent.domain.JobIntentNavigation
import trucker.feature.job.intent.domain.JobIntentRepository
import trucker.feature.job.intent.model.JobIntentModel
import trucker.feature.job.intent.presentation.JobIntentProfileViewModel
import trucker.feature.job.offer.di.jobOfferModule
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobIntentProfileTest {
    /**
     * Each fake navigation call appends its name here. Assertions compare the whole list, so both
     * the order and the number of calls matter.
     */
    private val navigated = mutableListOf<String>()

    /**
     * Koin is stopped after every test so the next startKoin does not fail because a context is
     * already running.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Polls the condition until it holds. Each round first drains the Robolectric main looper, so
     * posted main-thread work runs, then waits 20 ms. After 5000 ms withTimeout throws, and the
     * test fails.
     */
    private suspend fun until(done: suspend () -> Boolean) = withTimeout(5000) { while (!done()) { shadowOf(Looper.getMainLooper()).idle(); delay(20) } }

    @Test
    fun theFormShowsTheSurveyTextsAndTheProfileAndSubmittingSavesTheAnswers() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // This test does not use startJobKoin, so it repeats the Firebase reset. It sets up no
        // test WorkManager.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, firebaseAuthModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule,
                SmsOptInModuleKt.smsOptInModule, ProfileModuleKt.profileCommonModule, jobOfferCommonModule, jobOfferModule, jobIntentModule, module {
                    single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                    single { ApplicationVersion() }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    single<JobIntentNavigation> { object : JobIntentNavigation {
                        override fun goBack() { navigated += "back" }
                        override fun goBackToJobList() { navigated += "jobs" }
                        override fun goToDiscover() { navigated += "discover" }
                        override fun goToIntent() { navigated += "intent" }
                        override fun goToProfile() { navigated += "profile" }
                    } }
                })
        }
        // Sets the value held in AuthUserIdKt.`userIdState$delegate` to null before AuthorizeUser
        // is called. JobProfileTest does the same before signing in.
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        // Seeds the profile with CDL_B and SECOND_YEAR. The form must show these values before the
        // test changes them.
        get<ProfileUseCase.UpdateLicense>(ProfileUseCase.UpdateLicense::class.java)(Profile.DriverLicenses(listOf(License.CDL_B)))
        get<ProfileUseCase.UpdateExperience>(ProfileUseCase.UpdateExperience::class.java)(Profile.DriverExperience(Experience.SECOND_YEAR))
        // the survey texts as remote config gives them
        (get<JobIntentRepository>(JobIntentRepository::class.java) as JobIntentRepositoryImpl).values.value =
            JobIntentModel(7, "Looking?", "No", "No", "Yes", 1, 2, "1", true, "Find a job", "Tell us", "We call you")

        // The view model is taken from Koin directly, so no lifecycle owner is involved.
        val viewModel = get<JobIntentProfileViewModel>(JobIntentProfileViewModel::class.java)
        // A non-empty title shows that the repository texts have reached the view model state. The
        // assertions below run only after that.
        until { viewModel.last().title.isNotEmpty() }
        with(viewModel.last()) {
            assertEquals(listOf("Find a job", "Tell us", "We call you"), listOf(title, description1, description2))
            assertEquals(listOf(License.CDL_B), licenses)
            assertEquals(Experience.SECOND_YEAR, experience)
            // not opted in yet, so the SMS opt-in is offered
            assertEquals(true, showSmsOptIn)
        }

        // Stands in for the user's edits. FIRST_YEAR, CDL_A and the opt-in all differ from the
        // seeded values, so the waits below can only pass once the submit has saved them.
        viewModel.states.update { it.copy(experience = Experience.FIRST_YEAR, licenses = listOf(License.CDL_A), smsOption = true) }
        viewModel.doLanding(viewModel.last())
        val getProfile = get<ProfileUseCase.Get>(ProfileUseCase.Get::class.java)
        // Saving is asynchronous, so the stored profile is polled until it reads FIRST_YEAR.
        until { getProfile(Unit)?.experience?.experience == Experience.FIRST_YEAR }
        // Polls until Load returns true, meaning the opt-in was stored.
        until { get<SmsOptInUseCase.Load>(SmsOptInUseCase.Load::class.java)() }

        viewModel.goBack(Unit)
        // Exactly one entry means the submit itself triggered no navigation.
        assertEquals(listOf("back"), navigated)
    }
}
