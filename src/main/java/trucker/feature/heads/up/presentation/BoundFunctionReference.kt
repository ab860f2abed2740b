/*
 * Adapts a fixed set of two-argument callbacks to a single Function2 type. invoke switches on
 * classId, casts the receiver and both arguments to the types that case expects, and always
 * returns Unit. Case 0 drives the heads-up sheet and map camera from a POI detail status, and case
 * 1 forwards to a composable lambda. Cases 2 and 3 add an option entry to a Firestore protobuf
 * builder, cases 4 to 14 launch a settings coroutine, and every other classId handles activity
 * lifecycle events for the paywall launcher. A receiver or argument of the wrong type makes its
 * cast throw ClassCastException.
 */
package trucker.feature.heads.up.presentation

import androidx.activity.result.ActivityResultCaller
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.lifecycle.viewModelScope
import com.google.firestore.v1.Function
import com.google.firestore.v1.Pipeline
import com.google.firestore.v1.Value
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.common.maps.model.Tilt
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.model.ZoomLevel
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.feature.heads.up.model.HeadsUpBottomSheetMode
import trucker.feature.hud.settings.presentation.HudSettingsViewModel
import trucker.feature.hud.settings.presentation.HudSettingsViewModelOnKwikBlock
import trucker.feature.revenue.cat.data.RevenueCatControllerImpl
import trucker.library.activity.device.ActivityEvent

/**
 * Two-argument function bound to a receiver; [classId] selects which receiver method is adapted.
 */
class BoundFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val classId: Int
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any> {

    /**
     * classId is fixed at construction, so each instance always takes the same branch; arity,
     * owner, name, signature and flags only go to the base class, and dispatch rests on classId
     * alone.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> {
                val poiDetailStatus = p1 as PoiDetailStatus
                val viewModel = receiver as HeadsUpViewModel
                // The sheet is set the same way as HeadsUpViewModel.setSheetState: a status whose
                // isRequestOrDone is true opens the POI sheet, and anything else sets NONE.
                viewModel.states.update {
                    (it as State).copy(sheetState = if (poiDetailStatus.isRequestOrDone) HeadsUpBottomSheetMode.POI else HeadsUpBottomSheetMode.NONE)
                }
                // The header comes from the request while loading and from the response detail
                // once done; any other status, such as None, leaves it null.
                val header = when (poiDetailStatus) {
                    is PoiDetailStatus.Request -> poiDetailStatus.request.header
                    is PoiDetailStatus.Done -> poiDetailStatus.response.detail.header
                    else -> null
                }
                // Without a header only the sheet changes, and the camera stays where it is.
                if (header == null) {
                    return Unit
                }
                val updateBatchMapOutlook = viewModel.updateBatchMapOutlook
                // All four camera changes go out as one batch: center on the POI header's
                // coordinate, zoom to the LOCATION_LOCK level, tilt upright and face north, so a
                // Done status moves, zooms and straightens the map in a single update.
                updateBatchMapOutlook(
                    setOf(
                        UpdateMapOutlookKind.Center(header.coordinate),
                        UpdateMapOutlookKind.SetZoomLevel(ZoomLevel.LOCATION_LOCK),
                        UpdateMapOutlookKind.SetTilt(Tilt.UPRIGHT),
                        UpdateMapOutlookKind.OrientToNorth
                    )
                )
                return Unit
            }

            1 -> {
                // The second argument arrives boxed, so it is read as a Number and narrowed to Int
                // before the lambda's invoke(Composer, Int) is called.
                p1 as Composer
                (receiver as ComposableLambdaImpl).invoke(p1, (p2 as Number).toInt())
                return Unit
            }

            2 -> {
                // Cases 2 and 3 put the key and value into the builder's options map; a key
                // already present has its value replaced, as protobuf map puts do.
                p1 as String
                p2 as Value
                (receiver as Function.Builder).putOptions(p1, p2)
                return Unit
            }

            3 -> {
                p1 as String
                p2 as Value
                (receiver as Pipeline.Stage.Builder).putOptions(p1, p2)
                return Unit
            }

            4 -> {
                val viewModel = receiver as HudSettingsViewModel
                // Cases 4 through 14 differ only in the integer handed to
                // HudSettingsViewModelOnKwikBlock, and it does not equal classId: case 4 passes 7
                // and case 14 passes 0. p1 must be a Boolean, p2 is ignored, and invoke returns
                // before the coroutine runs.
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        7
                    )
                )
                return Unit
            }

            5 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        9
                    )
                )
                return Unit
            }

            6 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        5
                    )
                )
                return Unit
            }

            7 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        6
                    )
                )
                return Unit
            }

            8 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        4
                    )
                )
                return Unit
            }

            9 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        8
                    )
                )
                return Unit
            }

            10 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        10
                    )
                )
                return Unit
            }

            11 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        3
                    )
                )
                return Unit
            }

            12 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        1
                    )
                )
                return Unit
            }

            13 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        2
                    )
                )
                return Unit
            }

            14 -> {
                val viewModel = receiver as HudSettingsViewModel
                viewModel.viewModelScope.launch(
                    block = HudSettingsViewModelOnKwikBlock(
                        viewModel,
                        p1 as Boolean,
                        null,
                        0
                    )
                )
                return Unit
            }

            else -> {
                // Every classId outside 0..14, negative ones included, lands here and treats p1 as
                // an ActivityEvent for the RevenueCat controller.
                p1 as ActivityEvent
                val controller = receiver as RevenueCatControllerImpl
                when {
                    // Create always builds a new launcher over the activity, replacing any earlier
                    // one; if the reference yields nothing or the activity is not an
                    // ActivityResultCaller, the launcher is left as it was.
                    p1 is ActivityEvent.ActivityCreate -> {
                        (p1.activity.get() as? ActivityResultCaller)?.let { caller ->
                            controller.paywallLauncher = PaywallActivityLauncher(
                                caller,
                                controller.paywallResultHandler
                            )
                        }
                    }

                    p1 is ActivityEvent.ActivityStart -> {
                        // Start only builds a launcher when none exists, so a launcher made on
                        // Create survives later starts.
                        controller.paywallLauncher ?: (p1.activity.get() as? ActivityResultCaller)?.let { caller ->
                            controller.paywallLauncher = PaywallActivityLauncher(
                                caller,
                                controller.paywallResultHandler
                            )
                        }
                    }

                    p1 is ActivityEvent.ActivityDestroy -> {
                        // Destroy drops the launcher; any other event kind falls through and
                        // changes nothing.
                        controller.paywallLauncher = null
                    }
                }
                return Unit
            }
        }
    }
}
