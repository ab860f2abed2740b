/*
 * Turns analytic events from several features (map and search waypoints, video ads, truck presets,
 * subscriptions, incoming intents, tutorial steps, deep links) into a flat event name plus a
 * string parameter map and passes them to the Firebase logger. logEvent first matches the event's
 * family, then picks the name and the parameters from its concrete subtype in two separate when
 * expressions, and ends with a single logging call. Coordinates go through a private extension
 * into the analytic coordinate type and are JSON-encoded before being stored as parameter values.
 */
package trucker.feature.video.ads.data

import kotlinx.serialization.json.Json
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.model.AnalyticEvent
import trucker.common.maps.data.AnalyticCoordinateTransformer
import trucker.common.maps.model.Coordinate
import trucker.common.route.definition.model.WaypointFromMapEvent
import trucker.common.route.definition.model.WaypointFromSearchEvent
import trucker.feature.subscription.model.SubscriptionEvent
import trucker.feature.subscription.model.SubscriptionEvent.Cancel
import trucker.feature.subscription.model.SubscriptionEvent.CloseSubscriptions
import trucker.feature.subscription.model.SubscriptionEvent.Discard
import trucker.feature.subscription.model.SubscriptionEvent.OpenSubscriptions
import trucker.feature.subscription.model.SubscriptionEvent.PurchaseClick
import trucker.feature.subscription.model.SubscriptionEvent.Purchased
import trucker.feature.subscription.model.SubscriptionEvent.ShowDetails
import trucker.feature.subscription.model.SubscriptionEvent.ShowPrompt
import trucker.feature.subscription.model.SubscriptionEvent.ShowPromptError
import trucker.feature.truckspec.model.TruckPresetEvent
import trucker.feature.tutorial.model.TutorialStepEvent
import trucker.feature.video.ads.model.VideoAdEvent
import trucker.feature.video.ads.model.VideoAdEvent.CloseVideoAd
import trucker.feature.video.ads.model.VideoAdEvent.Finish
import trucker.feature.video.ads.model.VideoAdEvent.LoyalConfirm
import trucker.feature.video.ads.model.VideoAdEvent.LoyalShown
import trucker.feature.video.ads.model.VideoAdEvent.OpenVideoAd
import trucker.feature.video.ads.model.VideoAdEvent.PlayerError
import trucker.feature.video.ads.model.VideoAdEvent.SkipVideoAd
import trucker.feature.video.ads.model.VideoAdEvent.ToggleVideoAdVolume
import trucker.feature.video.ads.model.VideoAdFinishReason.FallbackUsed
import trucker.feature.video.ads.model.VideoAdFinishReason.LastVideoFinished
import trucker.feature.video.ads.model.VideoAdFinishReason.NoRoute
import trucker.feature.video.ads.model.VideoAdFinishReason.NoVideo
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent.Category
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent.Route
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent.Search
import trucker.library.intent.params.model.IntentAnalyticsEvent

/**
 * Implements AnalyticEventProcessor, so it receives whatever AnalyticEvent is handed to logEvent;
 * both loggers are injected and kept for the processor's lifetime.
 */
internal class VideoAdEventProcessor(
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
    private val facebookLogger: FacebookLogger,
) : AnalyticEventProcessor {

    /**
     * name and params are read after the when, so every branch must assign both exactly once; any
     * other AnalyticEvent subtype falls to the else branch and is not logged here.
     */
    override fun logEvent(event: AnalyticEvent) {
        val name: String
        val params: Map<String, String?>

        when (event) {
            is WaypointFromMapEvent -> {
                // No data is read from this event, so it is sent with an empty map.
                name = "ADD_WAYPOINT_FROM_MAP"
                params = emptyMap()
            }

            is WaypointFromSearchEvent -> {
                name = "ADD_WAYPOINT_FROM_SEARCH"
                params = buildMap {
                    // The map center is always present and is stored as a JSON string; for a
                    // center at latitude 52.5 and longitude 13.4 the serializer receives
                    // AnalyticCoordinate(13.4, 52.5).
                    put("mapCenter", Json.encodeToString(AnalyticCoordinateTransformer.AnalyticCoordinate.serializer(), event.mapCenter.toAnalyticCoordinate()))
                    // location is optional: when it is null the key is still put with a null
                    // value, which the nullable value type allows, instead of being left out.
                    put("location", event.location?.let { location -> Json.encodeToString(AnalyticCoordinateTransformer.AnalyticCoordinate.serializer(), location.coordinate.toAnalyticCoordinate()) })
                }
            }

            is VideoAdEvent -> {
                // The name depends only on the subtype; this when has no else, so a new
                // VideoAdEvent subtype must be listed here before the code compiles.
                name = when (event) {
                    is LoyalShown -> "VIDEO_AD_LOYAL_SHOWN"
                    is LoyalConfirm -> "VIDEO_AD_LOYAL_CONFIRM"
                    is Finish -> "VIDEO_AD_FINISH"
                    is SkipVideoAd -> "VIDEO_AD_SKIP"
                    is CloseVideoAd -> "VIDEO_AD_CLOSE"
                    is OpenVideoAd -> "VIDEO_AD_OPEN"
                    is ToggleVideoAdVolume -> "VIDEO_AD_TOGGLE_VOLUME"
                    is PlayerError -> "VIDEO_AD_PLAYER_ERROR"
                }

                // Parameters are chosen in a second pass; LoyalShown and LoyalConfirm fall to the
                // else branch and are logged with no parameters.
                params = when (event) {
                    is Finish -> buildMap {
                        // The reason becomes a fixed label; FallbackUsed is matched by type
                        // because it carries data, while the other three are matched as single
                        // values.
                        val reason =
                            when (event.reason) {
                                NoVideo -> "NO_VIDEO"
                                NoRoute -> "NO_ROUTE"
                                LastVideoFinished -> "LAST_VIDEO_FINISHED"
                                is FallbackUsed -> "FALLBACK_USED"
                            }

                        put("reason", reason)

                        // Only a fallback finish adds a second key, so Finish with FallbackUsed(x)
                        // yields reason=FALLBACK_USED and fallback=x.name, while Finish with
                        // NoVideo yields just reason=NO_VIDEO.
                        if (event.reason is FallbackUsed) {
                            put("fallback", event.reason.fallback.name)
                        }
                    }

                    is SkipVideoAd -> mapOf("ad_id" to event.id)
                    is CloseVideoAd -> mapOf("ad_id" to event.id)
                    is OpenVideoAd -> mapOf("ad_id" to event.id)
                    is ToggleVideoAdVolume -> mapOf("ad_id" to event.id, "muted" to event.isMuted.toString())
                    is PlayerError -> mapOf("error" to event.textError, "changed" to event.changed.toString())
                    else -> emptyMap()
                }
            }

            is TruckPresetEvent -> {
                name = when (event) {
                    TruckPresetEvent.HazMatOpen -> "TRUCK_HAZMAT_OPEN"
                    TruckPresetEvent.HazMatSwitched -> "TRUCK_HAZMAT_SWITCH"
                    TruckPresetEvent.TruckTypeOpen -> "TRUCK_TYPE_OPEN"
                    is TruckPresetEvent.TruckTypeSelect -> "TRUCK_TYPE_SELECT"
                    is TruckPresetEvent.TruckTypeEdit -> "TRUCK_TYPE_EDIT_OPEN"
                }

                // Every truck preset event, including the cases without parameters, reports the
                // same truckType key, read from the common TruckPresetEvent type.
                params = mapOf("truckType" to event.truckType)
            }

            is SubscriptionEvent -> {
                name = when (event) {
                    is ShowPrompt -> "SUBSCRIPTIONS_SHOW_PROMPT"
                    is ShowPromptError -> "SUBSCRIPTIONS_SHOW_PROMPT_ERROR"
                    is OpenSubscriptions -> "SUBSCRIPTIONS_OPEN"
                    is CloseSubscriptions -> "SUBSCRIPTIONS_CLOSE"
                    is ShowDetails -> "SUBSCRIPTIONS_SHOW_DETAILS"
                    is Cancel -> "SUBSCRIPTIONS_CANCEL"
                    is PurchaseClick -> "SUBSCRIPTIONS_PURCHASE_CLICK"
                    is Purchased -> "SUBSCRIPTIONS_PURCHASE"
                    is Discard -> "SUBSCRIPTIONS_DISCARD"
                }

                // Only opening and closing report a timestamp, and only details and cancel report
                // a productId; prompts, purchase click, purchase and discard are sent without
                // parameters.
                params = when (event) {
                    is OpenSubscriptions -> mapOf("timestamp" to event.timestamp)
                    is CloseSubscriptions -> mapOf("timestamp" to event.timestamp)
                    is ShowDetails -> mapOf("productId" to event.productId)
                    is Cancel -> mapOf("productId" to event.productId)
                    else -> emptyMap()
                }
            }

            is IntentAnalyticsEvent -> {
                name = "NEW_INTENT_CONTENT"
                params = mapOf(
                    "intent" to event.intent,
                    "text" to event.text,
                    "coordinate" to event.coordinate,
                )
            }

            is TutorialStepEvent -> {
                name = when (event) {
                    TutorialStepEvent.Step1 -> "TOUR_STEP_1"
                    TutorialStepEvent.Step2 -> "TOUR_STEP_2"
                    TutorialStepEvent.Step3 -> "TOUR_STEP_3"
                    TutorialStepEvent.Step4 -> "TOUR_STEP_4"
                    TutorialStepEvent.StartHammer -> "TOUR_START_USING_HAMMER"
                }

                params = emptyMap()
            }

            is DeepLinkAnalyticsEvent -> {
                name = when (event) {
                    is Route -> "DEEP_LINK_ROUTE"
                    is Category -> "DEEP_LINK_CATEGORY"
                    is Search -> "DEEP_LINK_PLACES"
                }

                params = mapOf("link" to event.link)
            }

            else -> return
        }

        firebaseAnalyticLogger.logEvent(name = name, params = params)
    }

    // The analytic coordinate takes the longitude first, then the latitude
    private fun Coordinate.toAnalyticCoordinate(): AnalyticCoordinateTransformer.AnalyticCoordinate =
        AnalyticCoordinateTransformer.AnalyticCoordinate(longitude.degrees, latitude.degrees)
}
