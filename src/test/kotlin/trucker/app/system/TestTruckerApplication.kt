package trucker.app.system

import android.Manifest
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.Shadows

/**
 * The application Robolectric starts in place of TruckerApplication (its "Test" + name rule). On a
 * device FirebaseInitProvider sets up Firebase and the manifest's FacebookInitProvider the Facebook SDK
 * before Application.onCreate, and the manifest's normal permissions are granted at install; Robolectric
 * does none of these, so the host does them here first.
 */
class TestTruckerApplication : TruckerApplication() {
    override fun onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(this)
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "$packageName.FacebookInitProvider")
        super.onCreate()
    }
}
