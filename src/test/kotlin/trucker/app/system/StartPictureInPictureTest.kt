package trucker.app.system

import android.content.pm.PackageManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager

/** Leaving the app while guiding puts guidance into a picture-in-picture window. */
@RunWith(RobolectricTestRunner::class)
class StartPictureInPictureTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    @Test
    fun leavingDuringGuidanceEntersPictureInPicture() {
        val app = StartedApp()
        shadowOf(app.activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        assertFalse(app.activity.isInPictureInPictureMode)

        app.controller.userLeaving() // the home button
        app.waitFor("guidance goes on in picture-in-picture") { app.activity.isInPictureInPictureMode }
    }
}
