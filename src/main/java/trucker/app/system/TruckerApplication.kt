/*
 * Sets up process-wide services when the app starts and passes memory pressure on to the HERE SDK
 * manager. onCreate installs the Firebase crash logger, loads the time zone data, silences the
 * HERE console logger, starts Koin with four modules, starts cleanup on the IO dispatcher and
 * initializes the application view model. Koin must be started before the view model is resolved.
 * onLowMemory and onTrimMemory both end in HereSDKManager.handleLowMemory.
 */
package trucker.app.system

import android.app.Application
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.core.engine.LogControl
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import trucker.library.logging.AppLog
import trucker.app.presentation.TruckerApplicationViewModel
import trucker.common.maps.data.HereSDKManager
import trucker.library.coroutines.infrastructure.ApplicationScope

open class TruckerApplication : Application() {

    private val firebaseCrashlytics by lazy { FirebaseCrashlytics.getInstance() }

    override fun onCreate() {
        super.onCreate()

        // Turns off coroutine debug mode.
        System.setProperty("kotlinx.coroutines.debug", "off")

        // Add Firebase as log destination.
        val firebaseLogger = FirebaseEventLogger(context = this)
        AppLog.crashLogger = firebaseLogger

        // Init the default time zone database
        AndroidThreeTen.init(this)

        // Disable the HERE SDK native logger.
        try {
            LogControl.disableLoggingToConsole()
        } catch (e: Throwable) {
            // Catching Throwable also covers errors such as a missing native library, so startup
            // continues and the failure is only logged.
            firebaseLogger(e, "HERE SDK native library not available on this device")
        }

        // Start Koin
        startKoin {
            androidLogger(if (BuildConfig.DEBUG) Level.DEBUG else Level.NONE)
            androidContext(this@TruckerApplication)
            workManagerFactory()
            modules(
                coreModule,
                dataModule,
                domainModule,
                presentationModule
            )
        }

        // Cleanup runs in the background, so onCreate does not wait for it, and nothing orders it
        // against the view model initialization below.
        ApplicationScope.launch(Dispatchers.IO) {
            cleanup(context = this@TruckerApplication)
        }

        // The view model comes from Koin, so this call fails if startKoin above has not run.
        get<TruckerApplicationViewModel>().initialize()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        HereSDKManager.handleLowMemory()

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Trim levels are ordered, so critical and every higher level qualify: 15 triggers
            // handling, while 10 (running low) does not. From API 34 on, this override does
            // nothing extra.
            if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                HereSDKManager.handleLowMemory()
            }
        }
    }
}
