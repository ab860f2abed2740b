package trucker.app.system

import android.Manifest
import com.google.firebase.FirebaseApp
import org.robolectric.Shadows

/**
 * The application Robolectric starts in place of TruckerApplication (its "Test" + name rule). On a
 * device FirebaseInitProvider sets up Firebase before Application.onCreate, and the manifest's normal
 * permissions are granted at install; Robolectric does neither, so the host does both here first.
 */
class TestTruckerApplication : TruckerApplication() {
    override fun onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
