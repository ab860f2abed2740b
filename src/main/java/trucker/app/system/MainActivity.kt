/*
 * Hosts the app's single screen and forwards Android lifecycle, result, permission and
 * picture-in-picture callbacks as ActivityEvent values into an injected event sink, each wrapped
 * in a WeakReference where it carries the activity. onCreate detects a restart after the process
 * was killed and then drops the saved state. It routes launch intents to the view model and binds
 * the bottom navigation in both directions. On a finishing destroy it tears down the shared HERE
 * SDK state unless guidance is running.
 */
package trucker.app.system

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.here.sdk.core.engine.SDKNativeEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.app.model.AppIntentEvent
import trucker.app.presentation.MainActivityViewModel
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit
import trucker.feature.bottom.navigation.system.BottomNavigationView
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSink
import trucker.library.activity.model.Orientation
import trucker.library.intent.params.data.IntentParamsConverter
import trucker.library.logging.logV
import trucker.library.logging.logD
import trucker.library.logging.logI

class MainActivity : AppCompatActivity() {
    /**
     * emit casts this to ActivityEvents, so the injected instance must be of that type or each
     * emit throws ClassCastException.
     */
    val events: ActivityEventsSink by inject()
    /**
     * Holds activityCreatedMarker, which onCreate sets on a normal creation and reads on every
     * later creation.
     */
    private val actLifecycle: MainActivityLifecycle by inject()
    internal val viewModel: MainActivityViewModel by viewModel()

    /**
     * Must not be read before setContentView, or the lazy caches null and every later use is a
     * no-op.
     */
    private val bottomNavigation: BottomNavigationView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.bottom_navigation)
    }

    /**
     * Evaluates to ACTION_SEND, ACTION_VIEW, "open_chat" and "open_jobs".
     */
    private val canHandleAction = listOf("chat", "jobs").let {
        listOf(Intent.ACTION_SEND, Intent.ACTION_VIEW) + it.map { "open_$it" }
    }

    /**
     * A null action is never in the list, so it returns false; the analytics event is logged only
     * when the intent has a scheme.
     */
    private fun Intent.canHandle(): Boolean {
        val canHandle = action in canHandleAction
        scheme?.let { scheme -> viewModel.logIntent(AppIntentEvent("Intent_scheme_$scheme", scheme, canHandle)) }
        return canHandle
    }

    /**
     * The result of tryEmit is ignored, so an event that cannot be taken at once is not retried.
     */
    private fun emit(event: ActivityEvent) {
        (events as ActivityEvents).eventsChannel.tryEmit(event)
    }

    fun log(message: () -> Any?) {
        // Produces lines such as "MainActivity@1a2b3c#onPause()", where the hex hash tells apart
        // instances that exist at the same time.
        logV { "${javaClass.simpleName}@${hashCode().toString(16)}#${message()}" }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log { "onActivityResult(requestCode: $requestCode, resultCode: $resultCode, data: $data)" }
        super.onActivityResult(requestCode, resultCode, data)
        emit(ActivityEvent.ActivityResult(WeakReference(this), requestCode, resultCode, data))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        emit(ActivityEvent.ConfigurationChanged(WeakReference(this)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // A saved state without the marker means the process was recreated after being killed
        val killed = actLifecycle.run {
            val killed = savedInstanceState != null && !activityCreatedMarker
            logV { "Kill detection: savedInstanceState=${savedInstanceState != null}, marker=$activityCreatedMarker, killed=$killed" }
            if (killed) {
                logI { "Application has been probably killed by the OS. Resetting..." }
            } else {
                activityCreatedMarker = true
            }
            killed
        }
        // On a detected kill, super.onCreate receives null, so the framework restores nothing from
        // the stale bundle.
        onCreateEvents(if (killed) null else savedInstanceState)
        // Runs after onCreateEvents because super.onCreate is called inside it.
        setContentView(R.layout.main_activity)
        val initIntent = getIntent()
        // The launch intent is only stored here; onNewIntent also processes it at once.
        when {
            initIntent.canHandle() -> {
                val intentParams = IntentParamsConverter.toDomain(initIntent)
                viewModel.storeStartParams(intentParams)
            }

            else -> {
                viewModel.logIntent(AppIntentEvent("Intent_not_handled", initIntent.scheme.orEmpty(), false))
            }
        }

        // Launched in viewModelScope, so the item change keeps running across activity recreation.
        bottomNavigation?.setItemClickListener { item ->
            viewModel.run { viewModelScope.launch { observeItemChanges(item) } }
        }
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts from the latest state on each start, so
            // the highlighted item follows the view model.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.states.collect { state ->
                    bottomNavigation?.setActiveItem(state.selectedNavItem)
                }
            }
        }
    }

    override fun onDestroy() {
        // Runs first so the destroy event and super.onDestroy still happen when the teardown below
        // returns early.
        onDestroyEvents()
        // A destroy for a configuration change is not finishing, so the SDK survives recreation.
        if (isFinishing) {
            HereSDKManager.run {
                if (HereSDKManager.guidanceActive.value) {
                    logD { "HereSDKManager: disposeHereSdk skipped because guidance is active" }
                    // Returns without clearing anything, so the engine and every listener stay
                    // alive for the running guidance.
                    return
                }
                // CLEARING marks the teardown in progress; START is set only after the engine is
                // disposed.
                HereSDKManager.mapInit.value = MapInit.CLEARING
                HereSDKManager.engineHealthJob?.cancel()
                HereSDKManager.engineHealthJob = null
                // The fused client is asked to stop only when the flag says it was started, and
                // the flag is reset so this step does not repeat.
                if (HereSDKManager.fusedFallbackActive) {
                    logD { "HereSDKManager: stopping the fused fallback" }
                    HereSDKManager.fusedLocationClient.removeLocationUpdates(HereSDKManager.gmsLocationListener)
                    HereSDKManager.fusedFallbackActive = false
                }
                // Listeners are removed from the engine before its reference is dropped below.
                HereSDKManager.locationEngine?.let { engine ->
                    engine.removeLocationListener(HereSDKManager.hereLocationListener)
                    HereSDKManager.currentLocationStatusListener?.let(engine::removeLocationStatusListener)
                }
                HereSDKManager.navigator = null
                HereSDKManager.visualNavigator = null
                HereSDKManager.indicator = null
                HereSDKManager.locationEngine = null
                HereSDKManager.routingEngine = null
                HereSDKManager.offlineRoutingEngine = null
                HereSDKManager.dynamicRoutingEngine = null
                HereSDKManager.mapDownloader.value = null
                HereSDKManager.mapUpdater.value = null
                HereSDKManager.routePrefetcher.value = null
                HereSDKManager.iconProvider = null
                // The shared engine is disposed and then cleared, so a later getSharedInstance
                // returns null until it is created again.
                SDKNativeEngine.getSharedInstance()?.dispose()
                SDKNativeEngine.setSharedInstance(null)
                HereSDKManager.mapInit.value = MapInit.START
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        log { "onNewIntent(intent: $intent)" }
        super.onNewIntent(intent)
        when {
            intent.canHandle() -> {
                val intentParams = IntentParamsConverter.toDomain(intent)
                viewModel.run {
                    // New intents are ignored while guidance is active; otherwise they are stored
                    // and processed at once.
                    if (!checkGuidanceActive()) {
                        storeStartParams(intentParams)
                        viewModelScope.launch { processStartParams() }
                    }
                }
            }

            else -> viewModel.logIntent(AppIntentEvent("Intent_not_handled", intent.scheme.orEmpty(), false))
        }
    }

    override fun onPause() {
        // Pause, stop and leave-hint are emitted before the super call, while start and resume are
        // emitted after it.
        emit(ActivityEvent.ActivityPause(WeakReference(this)))
        log { "onPause()" }
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        log { "onPictureInPictureModeChanged(isInPictureInPictureMode: $isInPictureInPictureMode)" }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        emit(ActivityEvent.PiPMode(isInPictureInPictureMode))
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        log { "onPictureInPictureModeChanged(isInPictureInPictureMode: $isInPictureInPictureMode, newConfig: $newConfig)" }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        emit(ActivityEvent.PiPMode(isInPictureInPictureMode))
    }

    override fun onPostResume() {
        log { "onPostResume()" }
        super.onPostResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        emit(
            ActivityEvent.RequestPermissionsResult(
                WeakReference(this),
                requestCode,
                permissions.toList(),
                grantResults.toList(),
            )
        )
        log {
            "onRequestPermissionsResult(" +
                "requestCode: $requestCode, " +
                "permissions: ${permissions.joinToString(", ", "[", "]")}, " +
                "grantResults: ${grantResults.joinToString(", ", "[", "]")}" +
                ")"
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        log { "onRestart()" }
        super.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        log { "onRestoreInstanceState(savedInstanceState: $savedInstanceState)" }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        log { "onResume()" }
        super.onResume()
        emit(ActivityEvent.ActivityResume(WeakReference(this)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        log { "onSaveInstanceState(outState: $outState)" }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        log { "onStart()" }
        super.onStart()
        emit(ActivityEvent.ActivityStart(WeakReference(this)))
        emit(
            ActivityEvent.ActivityOrientation(
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> Orientation.PORTRAIT
                    Configuration.ORIENTATION_LANDSCAPE -> Orientation.LANDSCAPE
                    else -> Orientation.UNSPECIFIED
                }
            )
        )
    }

    override fun onStop() {
        emit(ActivityEvent.ActivityStop(WeakReference(this)))
        log { "onStop()" }
        super.onStop()
    }

    override fun onUserLeaveHint() {
        emit(ActivityEvent.UserLeaveHint)
        log { "onUserLeaveHint()" }
        super.onUserLeaveHint()
    }

    override fun startActivity(intent: Intent?) {
        log { "startActivity(intent: $intent)" }
        super.startActivity(intent)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        log { "startActivity(intent: $intent, options: $options)" }
        super.startActivity(intent, options)
    }

    /**
     * Holds the only super.onCreate call, so onCreate must call it exactly once and before any
     * view work.
     */
    private fun onCreateEvents(savedInstanceState: Bundle?) {
        log { "onCreate(savedInstanceState: $savedInstanceState)" }
        super.onCreate(savedInstanceState)
        emit(ActivityEvent.ActivityCreate(WeakReference(this)))
    }

    private fun onDestroyEvents() {
        emit(ActivityEvent.ActivityDestroy(WeakReference(this)))
        log { "onDestroy()" }
        super.onDestroy()
    }
}
