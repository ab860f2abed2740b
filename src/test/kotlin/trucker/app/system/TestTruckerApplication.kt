package trucker.app.system

import com.google.firebase.FirebaseApp

/**
 * The application Robolectric starts in place of TruckerApplication (its "Test" + name rule). On a
 * device FirebaseInitProvider sets up Firebase before Application.onCreate; Robolectric creates
 * manifest providers only after it, so the host does that step here first.
 */
class TestTruckerApplication : TruckerApplication() {
    override fun onCreate() {
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
