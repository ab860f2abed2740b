/*
 * Turns app analytic events into named analytics calls. logEvent picks a handler by the event's
 * runtime type. Each handler maps the subtype to a fixed event name, builds an optional map of
 * string parameters, and sends the event first to the Firebase logger and then to the second
 * logger. Both loggers are fixed at construction and shared by every handler. Most handlers log to
 * both loggers, but some send parameters only to Firebase, and route recalculation reaches
 * Firebase alone. A few handlers also emit standard Facebook event names to the second logger
 * only.
 */
package trucker.feature.report.data

import kotlinx.serialization.json.Json
import java.util.UUID
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.data.RouteDumpIdLogger
import trucker.common.analytic.model.AnalyticEvent
import trucker.common.chat.model.JobOfferAppliedMessagesEvent
import trucker.common.offline.model.OfflineMapEvent
import trucker.common.route.data.AnalyticRouteTransformer
import trucker.feature.discover.model.DiscoverEvent
import trucker.feature.favorite.definition.model.FavoriteEvent
import trucker.feature.guidance.model.GuidanceEvent
import trucker.feature.guidance.model.GuidanceFinishedEvent
import trucker.feature.guidance.model.GuidanceRouteRecalculatedEvent
import trucker.feature.guidance.model.GuidanceStartedEvent
import trucker.feature.heads.up.model.HeadsUpEvent
import trucker.feature.heads.up.model.`HeadsUpEvent$Close`
import trucker.feature.heads.up.model.`HeadsUpEvent$Open`
import trucker.feature.inapp.notifications.model.JobOfferPromptEvent
import trucker.feature.inapp.notifications.model.ProfilePromptEvent
import trucker.feature.job.intent.model.JobIntentEvent
import trucker.feature.job.list.model.JobListEvent
import trucker.feature.job.offer.model.JobApplicationEvent
import trucker.feature.profile.model.JobOfferProfileFilledEvent
import trucker.feature.profile.model.ProfileFilledEvent
import trucker.feature.profile.verification.model.ProfileVerificationEvent
import trucker.feature.report.model.ReportEvent
import trucker.feature.route.cheapest.fuel.model.CheapestFuelEvent
import trucker.feature.route.plan.model.RouteEvent
import trucker.feature.route.selection.model.CheapestFuelBannerEvent
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.library.text.infrastructure.blankToNull

// Holds either a FacebookLogger or, for route recalculation logging, a RouteDumpIdLogger.
class ReportEventProcessor private constructor(
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
    private val facebookLogger: Any
) : AnalyticEventProcessor {

    /**
     * Builds a processor whose second logger is a FacebookLogger. Every handler except route
     * recalculation casts the second logger back to FacebookLogger, so only instances built here
     * can run those handlers.
     */
    constructor(
        firebaseAnalyticLogger: FirebaseAnalyticLogger,
        facebookLogger: FacebookLogger
    ) : this(firebaseAnalyticLogger, facebookLogger as Any)

    /**
     * Builds a processor whose second logger is a RouteDumpIdLogger. No handler calls it as that
     * type. Only logGuidanceRouteRecalculatedEvent avoids the FacebookLogger cast, because it logs
     * to Firebase alone.
     */
    constructor(
        firebaseAnalyticLogger: FirebaseAnalyticLogger,
        facebookLogger: RouteDumpIdLogger
    ) : this(firebaseAnalyticLogger, facebookLogger as Any)

    /**
     * Takes the single entry point of AnalyticEventProcessor and hands each event to the handler
     * that matches its runtime type.
     */
    override fun logEvent(event: AnalyticEvent) {
        // The branches are tested top to bottom, and only the first matching type runs, so an
        // event implementing two of these types goes to the earlier handler. This when is a
        // statement with no else branch, so an event matching no branch is dropped without being
        // logged.
        when (event) {
            is DiscoverEvent -> logDiscoverEvent(event)
            is GuidanceEvent -> logGuidanceEvent(event)
            is GuidanceStartedEvent -> logGuidanceStartedEvent(event)
            is GuidanceFinishedEvent -> logGuidanceFinishedEvent(event)
            is GuidanceRouteRecalculatedEvent -> logGuidanceRouteRecalculatedEvent(event)
            is JobApplicationEvent -> logJobApplicationEvent(event)
            is JobIntentEvent -> logJobIntentEvent(event)
            is JobListEvent -> logJobListEvent(event)
            is JobOfferProfileFilledEvent -> logJobOfferProfileFilledEvent(event)
            is ProfileFilledEvent -> logProfileFilledEvent(event)
            is RouteEvent -> logRouteEvent(event)
            is FavoriteEvent -> logFavoriteEvent(event)
            is RouteSummaryEvent -> logRouteSummaryEvent(event)
            is JobOfferAppliedMessagesEvent -> logJobOfferAppliedMessagesEvent(event)
            is ProfileVerificationEvent -> logProfileVerificationEvent(event)
            is CheapestFuelEvent -> logCheapestFuelEvent(event)
            is OfflineMapEvent -> logOfflineMapEvent(event)
            is JobOfferPromptEvent -> logJobOfferPromptEvent(event)
            is ProfilePromptEvent -> logProfilePromptEvent(event)
            is HeadsUpEvent -> logHeadsUpEvent(event)
            is CheapestFuelBannerEvent -> logCheapestFuelBannerEvent(event)
            is ReportEvent -> logReportEvent(event)
        }
    }

    /**
     * Logs the heads-up panel being opened or closed.
     */
    private fun logHeadsUpEvent(event: HeadsUpEvent) {
        // Any HeadsUpEvent subtype other than Open or Close returns here, before either logger is
        // called.
        val id = when (event) {
            is `HeadsUpEvent$Open` -> "GO_OPEN"
            is `HeadsUpEvent$Close` -> "GO_CLOSE"
            else -> return
        }
        // Only Close carries parameters: distance and durationInSeconds, both converted with
        // toString. Open sends an empty map. The FacebookLogger receives the event name without
        // parameters.
        firebaseAnalyticLogger.logEvent(
            id,
            when (event) {
                is `HeadsUpEvent$Close` -> mapOf(
                    "distance" to event.distance.toString(),
                    "durationInSeconds" to event.durationInSeconds.toString()
                )
                else -> emptyMap()
            }
        )

        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Maps the two profile prompt subtypes to event names. Other subtypes return without logging.
     * Both loggers get the name only.
     */
    private fun logProfilePromptEvent(event: ProfilePromptEvent) {
        val id = when (event) {
            is ProfilePromptEvent.Display -> "PROFILE_PROMPT_DISPLAYED"
            is ProfilePromptEvent.Click -> "PROFILE_PROMPT_CLICKED"
            else -> return
        }
        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs the job offer prompt shown during discovery or applied from it. Unmatched subtypes
     * return early, so nothing is sent for them.
     */
    private fun logJobOfferPromptEvent(event: JobOfferPromptEvent) {
        val id = when (event) {
            is JobOfferPromptEvent.Presented -> "JOB_OFFER_PRESENTED_DISCOVERY"
            is JobOfferPromptEvent.Applied -> "JOB_OFFER_APPLIED_DISCOVERY"
            else -> return
        }
        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs discover-mode transitions by name only.
     */
    private fun logDiscoverEvent(event: DiscoverEvent) {
        // This when is used as an expression with no else branch, so the compiler requires these
        // six comparisons to cover every DiscoverEvent. Adding a value to that type breaks
        // compilation here until a name is added.
        val id = when (event) {
            DiscoverEvent.Open -> "DISCOVER_OPEN"
            DiscoverEvent.Close -> "DISCOVER_CLOSE"
            DiscoverEvent.Start -> "DISCOVER_START"
            DiscoverEvent.Stop -> "DISCOVER_STOP"
            DiscoverEvent.In -> "DISCOVER_IN"
            DiscoverEvent.Out -> "DISCOVER_OUT"
        }
        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs entering or leaving guidance. Any other GuidanceEvent subtype returns without logging.
     */
    private fun logGuidanceEvent(event: GuidanceEvent) {
        val id = when (event) {
            is GuidanceEvent.In -> "GUIDANCE_IN"
            is GuidanceEvent.Out -> "GUIDANCE_OUT"
            else -> return
        }

        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs the start of guidance together with a summary of the route.
     */
    private fun logGuidanceStartedEvent(event: GuidanceStartedEvent) {
        val id = "GUIDANCE_STARTED"
        val route = event.route
        // The route summary is serialized to a single JSON string, so the analytics call sees it
        // as one string value. It holds the tag's enum name, the distance in meters, and the
        // travel time and traffic delay in seconds. "dump" carries the event's routeId unchanged.
        val params = mapOf(
            "route" to Json.encodeToString(
                AnalyticRouteTransformer.AnalyticRoute.serializer(),
                AnalyticRouteTransformer.AnalyticRoute(
                    route.tag.name,
                    route.distance.meters,
                    route.tta.duration.seconds,
                    route.trafficDelay.duration.seconds
                )
            ),
            "dump" to event.routeId
        )

        // Both loggers receive the same parameter map for this event.
        firebaseAnalyticLogger.logEvent(id, params)
        val logger = facebookLogger as FacebookLogger
        logger.logEvent(id, params)

        // After the custom event, the standard Facebook name fb_mobile_add_to_wishlist is also
        // sent to the FacebookLogger only. Firebase never sees this second event.
        logger.logEvent("fb_mobile_add_to_wishlist")
    }

    private fun logGuidanceFinishedEvent(event: GuidanceFinishedEvent) {
        val id = "GUIDANCE_FINISHED"
        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs a route recalculation to Firebase only. This is the one handler that never casts the
     * second logger.
     */
    private fun logGuidanceRouteRecalculatedEvent(event: GuidanceRouteRecalculatedEvent) {
        // A fresh random identifier is made on each call, for example "route_" followed by a
        // 36-character UUID. It goes out only as the "dump" parameter, so two recalculations of
        // the same route get different dump values.
        val id = "route_${UUID.randomUUID()}"
        val route = event.route
        // The route JSON uses the same four fields as GUIDANCE_STARTED. The reason is the enum
        // constant's name in lowercase, so a constant named ABC_DEF is sent as "abc_def".
        val params = mapOf(
            "dump" to id,
            "route" to Json.encodeToString(
                AnalyticRouteTransformer.AnalyticRoute.serializer(),
                AnalyticRouteTransformer.AnalyticRoute(
                    route.tag.name,
                    route.distance.meters,
                    route.tta.duration.seconds,
                    route.trafficDelay.duration.seconds
                )
            ),
            "reason" to event.reason.name.lowercase()
        )

        firebaseAnalyticLogger.logEvent("GUIDANCE_ROUTE_RECALCULATED", params)
    }

    /**
     * Maps job intent subtypes to names. Unlisted subtypes return early, and both loggers get the
     * name only.
     */
    private fun logJobIntentEvent(event: JobIntentEvent) {
        val id = when (event) {
            is JobIntentEvent.Open -> "JOB_INTENT_OPEN"
            is JobIntentEvent.LeftOption -> "JOB_INTENT_LEFT_OPTION"
            is JobIntentEvent.RightOption -> "JOB_INTENT_RIGHT_OPTION"
            is JobIntentEvent.Error -> "JOB_INTENT_ERROR"
            else -> return
        }
        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs job list actions. Objects are matched by equality and classes with is, and this when
     * must be exhaustive because no else branch is present.
     */
    private fun logJobListEvent(event: JobListEvent) {
        val id = when (event) {
            JobListEvent.Open -> "TRUCKINGJOBS_OPEN"
            is JobListEvent.Apply -> "TRUCKINGJOBS_APPLY"
            JobListEvent.Complete -> "TRUCKINGJOBS_COMPLETE"
            JobListEvent.Message -> "TRUCKINGJOBS_MESSAGE"
            is JobListEvent.ShowMore -> "TRUCKINGJOBS_MORE"
            is JobListEvent.JobDetail -> "TRUCKINGJOBS_JOBDETAIL"
        }
        // Apply sends job_id and profile_filled as the string "true" or "false". ShowMore sends
        // its url, and JobDetail sends job_id and url. Open, Complete and Message send an empty
        // map.
        val params = when (event) {
            is JobListEvent.Apply -> mapOf(
                "job_id" to event.jobId,
                "profile_filled" to event.profileFilled.toString()
            )
            is JobListEvent.ShowMore -> mapOf("url" to event.url)
            is JobListEvent.JobDetail -> mapOf(
                "job_id" to event.jobId,
                "url" to event.url
            )
            else -> emptyMap()
        }
        // Unlike most handlers, this one passes the parameter map to the FacebookLogger as well.
        firebaseAnalyticLogger.logEvent(id, params)
        (facebookLogger as FacebookLogger).logEvent(id, params)
    }

    /**
     * Logs steps of the job application screen. The when covers all six subtypes without an else,
     * so a new subtype must be added here.
     */
    private fun logJobApplicationEvent(event: JobApplicationEvent) {
        val id = when (event) {
            is JobApplicationEvent.Open -> "TRUCKINGJOBS_APPLICATION_OPEN"
            JobApplicationEvent.SmsChecked -> "TRUCKINGJOBS_APPLICATION_SMS_CHECKED"
            JobApplicationEvent.SmsUnchecked -> "TRUCKINGJOBS_APPLICATION_SMS_UNCHECKED"
            is JobApplicationEvent.Apply -> "TRUCKINGJOBS_APPLICATION_APPLY"
            JobApplicationEvent.Phone -> "TRUCKINGJOBS_APPLICATION_PHONE"
            is JobApplicationEvent.Applied -> "TRUCKINGJOBS_APPLIED_OPEN"
        }
        // Only the subtypes that carry a jobId send it. The SMS checkbox events and Phone send an
        // empty map to both loggers.
        val params = when (event) {
            is JobApplicationEvent.Open -> mapOf("job_id" to event.jobId)
            is JobApplicationEvent.Apply -> mapOf("job_id" to event.jobId)
            is JobApplicationEvent.Applied -> mapOf("job_id" to event.jobId)
            else -> emptyMap()
        }
        firebaseAnalyticLogger.logEvent(id, params)
        (facebookLogger as FacebookLogger).logEvent(id, params)
    }

    /**
     * Logs one fixed name, and the event's contents are not read.
     */
    private fun logJobOfferProfileFilledEvent(event: JobOfferProfileFilledEvent) {
        val id = "JOB_OFFER_PROFILE_FILLED"
        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs a favorite being added. Firebase gets the favorite's details, while the FacebookLogger
     * gets only the name.
     */
    private fun logFavoriteEvent(event: FavoriteEvent) {
        val id = "FAVORITE_ADDED"
        // The map is copied into a mutable map so an optional brand key can be appended after the
        // fixed five keys.
        firebaseAnalyticLogger.logEvent(
            id,
            mapOf(
                "id" to event.id,
                "name" to event.name,
                "category" to event.category,
                "coordinate" to event.coordinate,
                "favoriteName" to event.favoriteName
            ).toMutableMap().apply {
                // The brand key is written only when blankToNull returns a non-null value for it.
                // In every other case the map keeps just the five fixed keys.
                if (event.brand.blankToNull() != null) {
                    put("brand", event.brand ?: "")
                }
            }
        )

        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs a saved route with its name and distance.
     */
    private fun logRouteEvent(event: RouteEvent) {
        val params = mapOf(
            "name" to event.name,
            "distance" to event.distance
        )

        // Parameters go to Firebase only. The FacebookLogger call below uses the same name with no
        // parameters.
        firebaseAnalyticLogger.logEvent("SAVED_ROUTES_ADDED", params)

        (facebookLogger as FacebookLogger).logEvent("SAVED_ROUTES_ADDED")
    }

    /**
     * Logs route overview interactions. The when lists all nine subtypes without an else.
     */
    private fun logRouteSummaryEvent(event: RouteSummaryEvent) {
        val id = when (event) {
            is RouteSummaryEvent.Open -> "RO_OPEN"
            is RouteSummaryEvent.OpenRestrictions -> "RO_RESTRICTIONS_OPEN"
            is RouteSummaryEvent.OpenWeighStation -> "RO_WEIGH_STATION_OPEN"
            is RouteSummaryEvent.OpenTruckStop -> "RO_TRUCK_STOPS_OPEN"
            is RouteSummaryEvent.DetailPrevious -> "RO_DETAIL_PREVIOUS"
            is RouteSummaryEvent.DetailNext -> "RO_DETAIL_NEXT"
            is RouteSummaryEvent.OpenSteepElevation -> "RO_STEEP_ELEVATION_OPEN"
            is RouteSummaryEvent.SelectPoi -> "RO_DETAIL_SELECT"
            is RouteSummaryEvent.AddStop -> "RO_DETAIL_ADD_STOP"
        }

        // OpenRestrictions sends itemId, SelectPoi sends both the selected POI and overview item
        // ids, and AddStop sends poiId. Every other subtype sends an empty map, and the
        // FacebookLogger never receives parameters here.
        firebaseAnalyticLogger.logEvent(
            id,
            when (event) {
                is RouteSummaryEvent.OpenRestrictions -> mapOf("itemId" to event.itemId)
                is RouteSummaryEvent.SelectPoi -> mapOf(
                    "selectedPoiId" to event.selectedPoiId,
                    "itemOverviewId" to event.itemOverviewId
                )
                is RouteSummaryEvent.AddStop -> mapOf("poiId" to event.poiId)
                else -> emptyMap()
            }
        )

        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs cheapest-fuel screen actions. Unlisted subtypes return before any logging.
     */
    private fun logCheapestFuelEvent(event: CheapestFuelEvent) {
        val id = when (event) {
            is CheapestFuelEvent.Open -> "CHEAPEST_FUEL_OPEN"
            is CheapestFuelEvent.All -> "CHEAPEST_FUEL_ALL"
            is CheapestFuelEvent.Recommended -> "CHEAPEST_FUEL_RECOMMENDED"
            is CheapestFuelEvent.CardOpen -> "CHEAPEST_FUEL_CARD_OPEN"
            is CheapestFuelEvent.AddStop -> "CHEAPEST_FUEL_ADDSTOP"
            is CheapestFuelEvent.Detail -> "CHEAPEST_FUEL_DETAIL"
            else -> return
        }

        // AddStop and Detail each send their poiId to Firebase, and the other subtypes send
        // nothing extra.
        firebaseAnalyticLogger.logEvent(
            id,
            when (event) {
                is CheapestFuelEvent.AddStop -> mapOf(
                    "poiId" to event.poiId
                )
                is CheapestFuelEvent.Detail -> mapOf(
                    "poiId" to event.poiId
                )
                else -> emptyMap()
            }
        )

        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs the cheapest-fuel banner being opened, shown or dismissed as not interesting. Other
     * subtypes return early, and both loggers get the name only.
     */
    private fun logCheapestFuelBannerEvent(event: CheapestFuelBannerEvent) {
        val id = when (event) {
            is CheapestFuelBannerEvent.Open -> "CHEAPEST_FUEL_BANNER_OPEN"
            is CheapestFuelBannerEvent.Show -> "CHEAPEST_FUEL_BANNER_SHOW"
            is CheapestFuelBannerEvent.NotInterested -> "CHEAPEST_FUEL_BANNER_NOT_INTERESTED"
            else -> return
        }

        firebaseAnalyticLogger.logEvent(id)

        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs a created route report under one fixed name.
     */
    private fun logReportEvent(event: ReportEvent) {
        val id = "ROUTE_REPORT_CREATED"

        // All five report fields, including the free-text description and the coordinate, go to
        // Firebase. The FacebookLogger below receives only the event name.
        firebaseAnalyticLogger.logEvent(
            id,
            mapOf(
                "id" to event.id,
                "issueType" to event.issueType,
                "issueReason" to event.issueReason,
                "description" to event.description,
                "coordinate" to event.coordinate
            )
        )

        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs offline map actions. The three full-region downloads are objects matched by equality,
     * and the other four are classes matched with is.
     */
    private fun logOfflineMapEvent(event: OfflineMapEvent) {
        val id = when (event) {
            OfflineMapEvent.DownloadUSA -> "OFFLINE_MAPS_DOWNLOAD_FULL_USA"
            OfflineMapEvent.DownloadCanada -> "OFFLINE_MAPS_DOWNLOAD_FULL_CANADA"
            OfflineMapEvent.DownloadEurope -> "OFFLINE_MAPS_DOWNLOAD_FULL_EUROPE"
            is OfflineMapEvent.Download -> "OFFLINE_MAPS_DOWNLOAD_REQUESTED"
            is OfflineMapEvent.Remove -> "OFFLINE_MAPS_REMOVE_REQUESTED"
            is OfflineMapEvent.RemovePending -> "OFFLINE_MAPS_REMOVE_PENDING_REQUESTED"
            is OfflineMapEvent.DownloadError -> "OFFLINE_MAPS_DOWNLOAD_ERROR"
        }

        // The three full-region downloads send no parameters. Download, Remove and RemovePending
        // send their state, and DownloadError sends both state and id.
        firebaseAnalyticLogger.logEvent(
            id,
            when (event) {
                is OfflineMapEvent.Download -> mapOf(
                    "state" to event.state
                )
                is OfflineMapEvent.Remove -> mapOf(
                    "state" to event.state
                )
                is OfflineMapEvent.RemovePending -> mapOf(
                    "state" to event.state
                )
                is OfflineMapEvent.DownloadError -> mapOf(
                    "state" to event.state,
                    "id" to event.id
                )
                else -> emptyMap()
            }
        )

        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs profile verification steps. The when has no else, so every subtype must be listed.
     */
    private fun logProfileVerificationEvent(event: ProfileVerificationEvent) {
        val id = when (event) {
            ProfileVerificationEvent.Open -> "VERIFICATION_PROFILE_OPEN"
            ProfileVerificationEvent.GoodProfile -> "GOOD_PROFILE"
            ProfileVerificationEvent.BadProfile -> "BAD_PROFILE"
            is ProfileVerificationEvent.SmsOption -> "VERIFICATION_PROFILE_SMS_OPT_IN"
            is ProfileVerificationEvent.Continue -> "VERIFICATION_PROFILE_CONTINUE"
            is ProfileVerificationEvent.Error -> "VERIFICATION_PROFILE_ERROR"
            is ProfileVerificationEvent.ErrorOnPage -> "VERIFICATION_PROFILE_ERROR_ON_PAGE"
        }
        // SmsOption and Continue both send the opt-in flag as the string "true" or "false" under
        // the same key. ErrorOnPage sends its reason, and the other subtypes send an empty map.
        val params = when (event) {
            is ProfileVerificationEvent.SmsOption -> mapOf("sms_opt_in" to event.smsOptIn.toString())
            is ProfileVerificationEvent.Continue -> mapOf("sms_opt_in" to event.smsOptIn.toString())
            is ProfileVerificationEvent.ErrorOnPage -> mapOf("reason" to event.reason)
            else -> emptyMap()
        }
        // The same parameter map goes to both loggers.
        firebaseAnalyticLogger.logEvent(id, params)
        (facebookLogger as FacebookLogger).logEvent(id, params)
    }

    /**
     * Logs one fixed name, and the event's fields are not read.
     */
    private fun logJobOfferAppliedMessagesEvent(event: JobOfferAppliedMessagesEvent) {
        val id = "JOB_OFFER_APPLIED_MESSAGES"

        firebaseAnalyticLogger.logEvent(id)
        (facebookLogger as FacebookLogger).logEvent(id)
    }

    /**
     * Logs each profile section being filled, plus completion of the full profile.
     */
    private fun logProfileFilledEvent(event: ProfileFilledEvent) {
        // The cast runs before the subtype check, so it happens even for subtypes that return
        // early below.
        val logger = facebookLogger as FacebookLogger
        val id = when (event) {
            is ProfileFilledEvent.DriverType -> "PROFILE_DRIVER_TYPE_FILLED"
            is ProfileFilledEvent.XP -> "PROFILE_XP_FILLED"
            is ProfileFilledEvent.Endorsement -> "PROFILE_ENDORSEMENT_FILLED"
            is ProfileFilledEvent.Equipment -> "PROFILE_EQUIPMENT_FILLED"
            is ProfileFilledEvent.Full -> "PROFILE_FULLY_FILLED"
            else -> return
        }

        // Firebase receives the name only, with no parameters.
        firebaseAnalyticLogger.logEvent(id)

        logger.logEvent(id)

        // Filling the full profile also sends the standard Facebook name
        // fb_mobile_add_payment_info to the FacebookLogger, right after PROFILE_FULLY_FILLED.
        // Firebase does not get this extra event.
        if (event is ProfileFilledEvent.Full) {
            logger.logEvent("fb_mobile_add_payment_info")
        }
    }
}
