/*
 * Checks that the signed-in uid is created once and then stays the same across calls and across a
 * fresh Firebase and Koin start. start() clears earlier Firebase instances, initializes a default
 * app with test options, starts Koin with the Firebase modules and resets the process-wide uid
 * cache. loadUser reads the uid without signing in. authorize signs in and returns a FirebaseUser.
 */
package trucker.library.firebase.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.auth.model.FirebaseUser
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseAuthUserTest {
    @After fun tearDown() { stopKoin() }

    /** A fresh Firebase and Koin, as on an app start. */
    private fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // initializeApp refuses to create a second default app, so instances left by an earlier
        // test or start are cleared first.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(firebaseModule, firebaseAuthModule) }
        // the app's process-wide uid cache follows the first FirebaseAuth it saw; a test's fresh one starts it anew
        AuthUserIdKt.`userIdState$delegate`.value.value = null
    }

    /**
     * LoadUser is invoked with Unit and returns the uid or null. AuthorizeUser takes no input and
     * is suspending, so it is called only inside runBlocking.
     */
    private fun loadUser() = get<FirebaseAuthUseCase.LoadUser>(FirebaseAuthUseCase.LoadUser::class.java)(Unit)
    private suspend fun authorize() = get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()

    @Test
    fun theSignedInUidStaysTheSameAcrossCallsAndStarts() = runBlocking {
        start()
        assertNull(loadUser())
        // If authorize returns any other FirebaseUser, this cast throws and the test fails.
        val uid = (authorize() as FirebaseUser.Authorized).userUid
        assertEquals(uid, loadUser())
        assertEquals(FirebaseUser.Authorized(uid), authorize())
        // Stopping Koin and calling start() again rebuilds Firebase and Koin, so the unchanged uid
        // below must come from state that outlives both.
        stopKoin()
        start()
        assertEquals(uid, loadUser())
        assertEquals(FirebaseUser.Authorized(uid), authorize())
    }
}
