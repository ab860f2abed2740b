/*
 * Routes many small callbacks through one Function1: the integer classId picks the body, the
 * captured field supplies the value that body needs, and the call argument is cast to whatever the
 * body expects. The bodies cover several jobs: Koin startup, Ktor request bodies for feedback and
 * job endpoints, map camera and gesture wiring, offline-map dialog rendering, a Room query for
 * local places and an in-app review request. Bodies also call each other: classId 6 loads a
 * context module that classId 0 fills, and classId 8 hands a classId 1 instance to a JSON encoder
 * to collect each encoded waypoint. If classId does not match the runtime types of captured or the
 * argument, the call ends in a ClassCastException.
 */
package org.koin.android.ext.koin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.RemoteException
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.core.graphics.`Insets$$ExternalSyntheticOutline0`
import androidx.media3.common.util.`Util$$ExternalSyntheticOutline2`
import androidx.media3.extractor.Id3Peeker
import androidx.room.Room
import androidx.sqlite.SQLiteConnection
import androidx.work.WorkManager
import coil.ImageLoaders
import com.airbnb.lottie.model.MutablePair
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.zzae
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.internal.zzm
import com.google.android.play.core.review.model.zza
import com.google.android.play.core.review.zzf
import com.google.android.play.core.review.zzi
import com.google.common.base.Ascii
import com.google.firebase.storage.`StorageTask$$ExternalSyntheticLambda6`
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoOrientation
import com.here.sdk.mapview.MapCamera
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.NullBody
import io.ktor.util.reflect.TypeInfo
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.internal.JsonTreeEncoder
import okio.`Path$$ExternalSyntheticApiModelOutline0`
import org.dmfs.rfc5545.Instance
import org.koin.core.KoinApplication
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.logger.EmptyLogger
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import org.slf4j.event.`Level$EnumUnboxingLocalUtility`
import trucker.app.di.appModule
import trucker.app.system.TruckerApplication
import trucker.common.analytic.di.analyticModule
import trucker.common.android.device.PiPControllerImpl
import trucker.common.android.device.`PiPControllerImpl$enterPiPMode$1$1`
import trucker.common.android.di.androidModule
import trucker.common.chat.di.chatCommonModule
import trucker.common.chat.store.di.chatStoreModule
import trucker.common.config.di.configCommonModule
import trucker.common.config.domain.ConfigUseCase
import trucker.common.connection.di.connectionModule
import trucker.common.custom.tabs.di.customTabsModule
import trucker.common.datetime.di.dateTimeModule
import trucker.common.devtools.di.devToolsModule
import trucker.common.discover.di.discoverCommonModule
import trucker.common.discover.filter.di.discoverFilterCommonModule
import trucker.common.favorite.di.favoriteModule
import trucker.common.feedback.data.FeedbackReportRemoteResource
import trucker.common.feedback.di.feedbackModule
import trucker.common.feedback.model.FeedbackReport
import trucker.common.force.subscribe.di.forceSubscribeCommonModule
import trucker.common.fuel.di.fuelCommonModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.hud.di.hudCommonModule
import trucker.common.itinerary.di.itineraryCommonModule
import trucker.common.job.intent.data.JobIntentRemoteResource
import trucker.common.job.intent.di.jobIntentCommonModule
import trucker.common.job.offer.data.JobBoardRemoteResource
import trucker.common.job.offer.di.jobOfferCommonModule
import trucker.common.location.di.locationModule
import trucker.common.maps.data.CoordinateSerializable
import trucker.common.maps.di.mapsModule
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapSettings
import trucker.common.maps.system.GestureListener
import trucker.common.maps.system.`GoogleMapFragment$$ExternalSyntheticLambda13`
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.maps.system.isEmpty
import trucker.common.maps.system.updateCameraPosition
import trucker.common.migration.di.migrationCommonModule
import trucker.common.network.di.networkModule
import trucker.common.notification.di.notificationCommonModule
import trucker.common.obstacle.di.obstacleModule
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.offline.presentation.DownloadingErrorViewModel
import trucker.common.offline.presentation.UpdatingErrorViewModel
import trucker.common.offline.presentation.UpdatingProgressViewModel
import trucker.common.offline.system.DownloadingErrorFragment
import trucker.common.offline.system.`DownloadingErrorFragment$$ExternalSyntheticLambda1`
import trucker.common.offline.system.UpdatingErrorFragment
import trucker.common.offline.system.`UpdatingErrorFragment$$ExternalSyntheticLambda1`
import trucker.common.offline.system.UpdatingProgressFragment
import trucker.common.permission.di.permissionModule
import trucker.common.photo.upload.di.photoUploadModule
import trucker.common.place.add.data.AddPlaceRepositoryImpl
import trucker.common.place.add.di.placeAddModule
import trucker.common.place.data.db.LocalPoiDao_Impl
import trucker.common.place.data.db.LocalPoiEntity
import trucker.common.place.data.db.OpeningHoursEntity
import trucker.common.place.data.db.PositionEntity
import trucker.common.place.data.db.PriceEntity
import trucker.common.place.detail.di.placeDetailModule
import trucker.common.place.di.placeModule
import trucker.common.place.model.Address
import trucker.common.place.model.SearchResult
import trucker.common.place.refinement.di.placeRefinementCommonModule
import trucker.common.poi.di.poiCommonModule
import trucker.common.poi.update.di.poiUpdateModule
import trucker.common.profile.di.profileCommonModule
import trucker.common.report.di.reportCommonModule
import trucker.common.room.di.roomModule
import trucker.common.route.definition.di.routeDefinitionCommonModule
import trucker.common.route.di.routeModule
import trucker.common.route.logger.data.FirebaseRouteInfoRepositoryImpl
import trucker.common.route.logger.di.routeLoggerModule
import trucker.common.route.reporting.di.routeReportingModule
import trucker.common.route.weather.di.routeWeatherModule
import trucker.common.search.di.searchModule
import trucker.common.sms.opt.`in`.di.smsOptInModule
import trucker.common.storage.di.storageModule
import trucker.common.truck.entrance.data.FirebaseTruckEntranceRepositoryImpl
import trucker.common.truck.entrance.di.truckEntranceModule
import trucker.common.unit.di.unitModule
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.di.upcomingPoiModule
import trucker.common.video.ads.di.videoAdsCommonModule
import trucker.common.waypoint.data.WaypointSerializable
import trucker.common.waypoint.di.waypointModule
import trucker.common.weigh.station.di.weighStationCommonModule
import trucker.feature.app.rating.device.ReviewControllerImpl
import trucker.feature.app.rating.di.appRatingModule
import trucker.feature.chat.di.chatModule
import trucker.feature.chat.list.di.chatListModule
import trucker.feature.chat.system.ChatFragment
import trucker.feature.debug.di.debugModule
import trucker.feature.debug.presentation.RemoteConfigViewModel
import trucker.feature.discover.di.discoverModule
import trucker.feature.discover.filter.di.discoverFilterModule
import trucker.feature.discover.presentation.ChooseLocationPurposeViewModel
import trucker.feature.discover.presentation.DiscoverViewModel
import trucker.feature.discover.system.ChooseLocationPurposeFragment
import trucker.feature.display.di.displayModule
import trucker.feature.distance.di.distanceModule
import trucker.feature.favorite.definition.di.favoriteDefinitionModule
import trucker.feature.favorite.list.di.favoriteListModule
import trucker.feature.force.subscribe.di.forceSubscribeModule
import trucker.feature.force.update.di.forceUpdateModule
import trucker.feature.guidance.alert.di.guidanceAlertModule
import trucker.feature.guidance.dashboard.di.guidanceDashboardModule
import trucker.feature.guidance.di.guidanceModule
import trucker.feature.guidance.resume.di.guidanceResumeModule
import trucker.feature.guidance.search.di.guidanceSearchModule
import trucker.feature.guidance.settings.di.guidanceSettingsModule
import trucker.feature.heads.up.dashboard.di.headsUpDashboardModule
import trucker.feature.heads.up.di.headsUpModule
import trucker.feature.heads.up.street.di.headsUpStreetModule
import trucker.feature.hud.settings.di.hudSettingsModule
import trucker.feature.inapp.notifications.di.inAppNotificationsModule
import trucker.feature.itinerary.di.itineraryModule
import trucker.feature.job.intent.di.jobIntentModule
import trucker.feature.job.list.di.jobListModule
import trucker.feature.job.offer.di.jobOfferModule
import trucker.feature.landing.di.landingModule
import trucker.feature.legal.di.legalModule
import trucker.feature.map.content.di.mapContentModule
import trucker.feature.map.settings.di.mapSettingsModule
import trucker.feature.migration.di.migrationModule
import trucker.feature.notification.di.notificationModule
import trucker.feature.offline.di.offlineMapsModule
import trucker.feature.parking.availability.di.parkingAvailabilityModule
import trucker.feature.place.refinement.di.placeRefinementModule
import trucker.feature.poi.details.di.poiDetailsModule
import trucker.feature.poi.di.poiModule
import trucker.feature.poi.reviews.di.poiReviewsModule
import trucker.feature.profile.di.profileModule
import trucker.feature.profile.verification.di.profileVerificationModule
import trucker.feature.region.di.regionModule
import trucker.feature.report.di.reportModule
import trucker.feature.report.management.di.reportManagementModule
import trucker.feature.restriction.di.restrictionModule
import trucker.feature.route.calculation.di.routeCalculationModule
import trucker.feature.route.cheapest.fuel.di.cheapestFuelModule
import trucker.feature.route.definition.di.routeDefinitionModule
import trucker.feature.route.plan.di.routePlanModule
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.feature.route.settings.di.routeSettingsModule
import trucker.feature.route.warnings.di.routeWarningsModule
import trucker.feature.saved.di.savedModule
import trucker.feature.settings.di.settingsModule
import trucker.feature.share.di.shareModule
import trucker.feature.speed.di.speedModule
import trucker.feature.subscription.di.subscriptionModule
import trucker.feature.traffic.info.di.trafficInfoModule
import trucker.feature.truckspec.di.truckSpecModule
import trucker.feature.tutorial.di.tutorialModule
import trucker.feature.use.location.di.useLocationModule
import trucker.feature.video.ads.di.videoAdsModule
import trucker.feature.voice.di.voiceModule
import trucker.feature.voice.input.di.voiceInputModule
import trucker.feature.weigh.stations.di.weighStationsModule
import trucker.library.activity.di.activityModule
import trucker.library.contact.di.contactModule
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.firebase.push.di.firebasePushModule
import trucker.library.intent.params.di.appStartParamsModule
import trucker.library.link.di.linkModule
import trucker.library.photo.di.photoModule
import trucker.library.sp.di.spModule

// Shared Function1 for several lambdas: classId selects the body, captured holds its captured value.
class KoinExtLambda2(@JvmField val captured: Any?, @JvmField val classId: Int) : Function1<Any?, Any?> {

   /**
    * Creates the feedback request-body callback. Only the report is stored as the captured value,
    * and classId 8 reads it back when the request builder is passed in.
    */
   constructor(resource: FeedbackReportRemoteResource, report: FeedbackReport) : this(report, 8)

   /**
    * Most bodies only cause side effects and return Unit. ClassIds 19, 20, 23, 26, 27 and 28
    * return a value: a list of rows, a copied search result, a Boolean or a new state object.
    * Every branch casts captured and o without checking, so the caller must pair each classId with
    * the matching types.
    */
   @Suppress("UNCHECKED_CAST")
   override fun invoke(o: Any?): Any? {
      return when (classId) {
         0 -> {
            // Declares the Android context (and the Application, if it is one) as singletons.
            val context = captured as Context
            // The argument is the module being filled. Definitions added here take effect only
            // once Koin loads that module.
            val module = o as Module
            // An Application gets one singleton that answers both Application and Context lookups,
            // so one instance serves both types. A plain Context is declared only under Context.
            if (context is Application) {
               // KoinExtLambda3 with id 0 hands the context back, cast to Application, whenever
               // the singleton is created.
               val lambda = KoinExtLambda3(context, 0)
               val kind = Kind.Singleton
               val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
               val instanceFactory = `Level$EnumUnboxingLocalUtility`.m_2(
                  BeanDefinition(rootScopeQualifier, Application::class, null, lambda, kind), module)
               val secondaryType = Context::class
               val beanDefinition = instanceFactory.beanDefinition
               // Adding Context as a secondary type lets the same definition also be found as a
               // Context, on top of the mapping saved below.
               beanDefinition.secondaryTypes = beanDefinition.secondaryTypes + secondaryType
               val qualifier = beanDefinition.qualifier
               val scopeQualifier = beanDefinition.scopeQualifier
               // The key joins three parts with colons: the type's full name, the qualifier value
               // (empty text when there is none) and the scope qualifier. With no qualifier it
               // reads "android.content.Context::" followed by the scope qualifier.
               val mapping = secondaryType.getFullName() + ':' + (qualifier?.value ?: "") + ':' + scopeQualifier
               // Registering the same factory under this extra key is what makes a Context lookup
               // resolve to the Application singleton.
               module.saveMapping(mapping, instanceFactory)
            } else {
               // With id 1, KoinExtLambda3 returns the context unchanged, so contexts that are not
               // an Application are still served.
               val lambda = KoinExtLambda3(context, 1)
               val kind = Kind.Singleton
               val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
               `Level$EnumUnboxingLocalUtility`.m_3(
                  BeanDefinition(rootScopeQualifier, Context::class, null, lambda, kind), module)
            }
            Unit
         }
         1 -> {
            (captured as Ref.ObjectRef<Any?>).element = o as JsonElement
            Unit
         }
         2 -> {
            (captured as TextInputLayout).setEndIconOnClickListener(null)
            Unit
         }
         3 -> {
            (captured as MenuItem).setOnMenuItemClickListener(null)
            Unit
         }
         4 -> {
            (captured as View).setOnClickListener(null)
            Unit
         }
         5 -> {
            (captured as AdapterView<*>).onItemSelectedListener = null
            Unit
         }
         6 -> {
            val application = captured as TruckerApplication
            val koinApplication = o as KoinApplication
            // Overriding stays off. The same flag is passed to the main loadModules call below, so
            // the feature modules load with overriding disabled.
            koinApplication.allowOverride = false
            // Level.NONE comes after INFO in Koin's level order, so both INFO checks below are
            // false. The init message is skipped and the modules load through the untimed branch.
            val level = Level.NONE
            val logger: Logger = EmptyLogger(1)
            logger.level = level
            val koin = koinApplication.koin
            koin.logger = logger
            val info = Level.INFO
            if (level <= info) {
               koin.logger.log(info, "[init] declare Android Context")
            }
            // The context module is built by classId 0 and loaded with override allowed, before
            // any feature module. The feature definitions can therefore resolve Context and
            // Application as soon as they load.
            val contextDeclaration = KoinExtLambda2(application, 0)
            val module = Module()
            contextDeclaration.invoke(module)
            koin.loadModules(WorkManager.listOf(module), true)
            // The two Android modules are appended after the feature list, so they load last
            // within the same call.
            val androidModules = listOf(activityModule, androidModule)
            val modules = listOf(analyticModule,
               appModule, appRatingModule,
               appStartParamsModule, chatModule,
               chatCommonModule, chatListModule,
               chatStoreModule, configCommonModule,
               debugModule, connectionModule,
               contactModule, customTabsModule,
               dateTimeModule, devToolsModule,
               discoverCommonModule, discoverModule,
               discoverFilterModule,
               discoverFilterCommonModule, displayModule,
               distanceModule, favoriteDefinitionModule,
               favoriteListModule, favoriteModule,
               feedbackModule, firebaseAuthModule,
               firebaseModule, firebasePushModule,
               forceSubscribeCommonModule,
               forceSubscribeModule,
               forceUpdateModule, fuelCommonModule,
               guidanceCommonModule, guidanceAlertModule,
               guidanceResumeModule,
               guidanceDashboardModule,
               guidanceModule,
               guidanceSearchModule, headsUpModule,
               headsUpDashboardModule,
               headsUpStreetModule, hudSettingsModule,
               hudCommonModule, inAppNotificationsModule,
               itineraryModule, itineraryCommonModule,
               jobListModule, jobIntentCommonModule,
               jobIntentModule, jobOfferCommonModule,
               jobOfferModule,
               guidanceSettingsModule, landingModule,
               legalModule, linkModule, locationModule,
               mapsModule, migrationModule,
               migrationCommonModule,
               mapContentModule, mapSettingsModule,
               networkModule, notificationModule,
               notificationCommonModule,
               obstacleModule, offlineMapsModule,
               offlineCommonMapsModule,
               parkingAvailabilityModule,
               permissionModule, placeAddModule,
               placeDetailModule, placeModule,
               placeRefinementCommonModule,
               placeRefinementModule, photoModule,
               photoUploadModule, poiCommonModule,
               poiModule, poiDetailsModule,
               poiReviewsModule, poiUpdateModule,
               profileModule,
               profileCommonModule,
               profileVerificationModule, regionModule,
               roomModule, reportCommonModule,
               reportModule,
               reportManagementModule, restrictionModule,
               routeModule, routeSettingsModule,
               routeWarningsModule,
               routeCalculationModule,
               cheapestFuelModule, routeDefinitionModule,
               routeDefinitionCommonModule,
               routeLoggerModule, routeReportingModule,
               routePlanModule, routeSelectionModule,
               routeWeatherModule, savedModule,
               searchModule, settingsModule, shareModule,
               smsOptInModule, speedModule, spModule,
               storageModule, subscriptionModule,
               trafficInfoModule, truckEntranceModule,
               truckSpecModule, tutorialModule,
               unitModule, useLocationModule,
               upcomingPoiModule, videoAdsCommonModule,
               videoAdsModule, voiceModule,
               voiceInputModule, waypointModule,
               weighStationCommonModule,
               weighStationsModule) + androidModules
            if (koin.logger.level <= info) {
               // When logging is enabled, a monotonic mark measures the load. Microseconds divided
               // by 1000.0 give milliseconds with a fraction, so 2500 µs prints as 2.5 ms.
               val mark = TimeSource.Monotonic.markNow()
               koin.loadModules(modules, koinApplication.allowOverride)
               val elapsed = mark.elapsedNow()
               // The definition count is the size of the instance registry's backing map right
               // after loading.
               val size = (koin.instanceRegistry.zzb as ConcurrentHashMap<*, *>).size
               val builder = `Insets$$ExternalSyntheticOutline0`.m_2(size, "Started ", " definitions in ")
               koin.logger.display(info,
                  builder.append(elapsed.toLong(DurationUnit.MICROSECONDS) / 1000.0).append(" ms").toString())
            } else {
               koin.loadModules(modules, koinApplication.allowOverride)
            }
            Unit
         }
         7 -> {
            val impl = captured as PiPControllerImpl
            val activity = o as Activity
            // Picture-in-picture is attempted only when two conditions hold: the device reports
            // the picture-in-picture feature, and Instance.isLandscape returns false for the
            // activity's resources. Otherwise nothing happens.
            if (activity.packageManager.hasSystemFeature("android.software.picture_in_picture")
               && !Instance.isLandscape(activity.resources)) {
               try {
                  // On API 26 and above the activity enters with the params built by
                  // PiPControllerImpl.updatePictureInPictureParams. Older versions use the
                  // parameterless enterPictureInPictureMode call.
                  if (Build.VERSION.SDK_INT >= 26) {
                     `Path$$ExternalSyntheticApiModelOutline0`.`m$1`(activity,
                        PiPControllerImpl.updatePictureInPictureParams(activity))
                  } else {
                     activity.enterPictureInPictureMode()
                  }
                  // Any running check job is cancelled before a new one starts in
                  // ApplicationScope. This way checkPiPModeJob tracks at most one job from this
                  // path.
                  impl.checkPiPModeJob?.cancel()
                  impl.checkPiPModeJob = ApplicationScope.launch(
                     block = `PiPControllerImpl$enterPiPMode$1$1`(impl, null) as suspend CoroutineScope.() -> Unit)
               } catch (e: Exception) {
                  // An exception from entering the mode or starting the job is logged through
                  // Room.logFirebase and swallowed, so the caller never sees it.
                  Room.logFirebase("enterPiPMode failed", e)
               }
            }
            Unit
         }
         8 -> {
            val report = captured as FeedbackReport
            val builder = o as HttpRequestBuilder
            val authorId = report.authorId.toString()
            val fingerprint = Build.FINGERPRINT
            // The version code field always carries the same fixed number, sent as text.
            val versionCode = 700.toString()
            // Rating, note text, phone number and e-mail address each stay null when the report or
            // its note lacks them, and go into the request as null.
            val rating = report.rating?.value
            val note = report.note
            val text = note?.text
            val number = note?.phone?.number
            val address = note?.email?.address
            val route = report.route
            val routeJson: JsonObject?
            if (route != null) {
               // A LinkedHashMap keeps insertion order, so distance and tta come first and the
               // waypoints follow in route order.
               val map = LinkedHashMap<String, JsonElement>()
               map["distance"] = JsonPrimitive(route.distance.meters)
               // Seconds are divided by 60 with integer division, so the travel time is sent as
               // whole minutes rounded down: 150 seconds becomes 2.
               map["tta"] = JsonPrimitive(route.tta.duration.seconds / 60L)
               for ((index, waypoint) in route.waypoints.withIndex()) {
                  // Each key is derived from the text "waypoint-" and the index plus one, so
                  // numbering starts at 1, not 0.
                  val key = `Insets$$ExternalSyntheticOutline0`.m(index + 1, "waypoint-")
                  val json = Json.Default
                  val description = waypoint.description
                  // A missing description stays null instead of going through Ascii.toExternal.
                  val descriptionSerializable = if (description != null) Ascii.toExternal(description) else null
                  val originalCoordinate = waypoint.originalCoordinate
                  val original = CoordinateSerializable(originalCoordinate.latitude.degrees,
                     originalCoordinate.longitude.degrees)
                  val truckEntranceCoordinate = waypoint.truckEntranceCoordinate
                  // The truck entrance coordinate is optional and becomes null in the serialized
                  // waypoint when absent.
                  val truckEntrance = if (truckEntranceCoordinate != null) {
                     CoordinateSerializable(truckEntranceCoordinate.latitude.degrees,
                        truckEntranceCoordinate.longitude.degrees)
                  } else {
                     null
                  }
                  val representation = waypoint.origin.representation
                  val serializable = WaypointSerializable(descriptionSerializable, original, truckEntrance,
                     representation)
                  val serializer = WaypointSerializable.serializer()
                  val result = Ref.ObjectRef<Any?>()
                  // The encoder runs with a classId 1 callback that writes the finished tree into
                  // result. Encoding completes within this call, so the element can be read on the
                  // next line.
                  JsonTreeEncoder(json, KoinExtLambda2(result, 1), 0).encodeSerializableValue(serializer, serializable)
                  // If the callback never stored an element, UninitializedPropertyAccessException
                  // is thrown rather than a null entry being added to the map.
                  val element = result.element
                     ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
                  map[key] = element as JsonElement
               }
               routeJson = JsonObject(map)
            } else {
               routeJson = null
            }
            // The route is attached as a JsonObject when present, or as null when the report has
            // no route.
            builder.body = FeedbackReportRemoteResource.FeedbackReportRequest(authorId, versionCode, rating, text,
               number, address, routeJson)
            // typeOf can fail at runtime, so any Throwable becomes a null KType. The body type is
            // still set, carrying the request class.
            val type: KType? = try {
               typeOf<FeedbackReportRemoteResource.FeedbackReportRequest>()
            } catch (e: Throwable) {
               null
            }
            builder.bodyType = TypeInfo(FeedbackReportRemoteResource.FeedbackReportRequest::class, type)
            Unit
         }
         9 -> {
            val body = captured as JobIntentRemoteResource.JobIntentEngageBody?
            val builder = o as HttpRequestBuilder
            // A null engage body is sent as NullBody rather than omitted. Both branches record the
            // same body type.
            if (body == null) {
               builder.body = NullBody
               val type: KType? = try {
                  typeOf<JobIntentRemoteResource.JobIntentEngageBody>()
               } catch (e: Throwable) {
                  null
               }
               builder.bodyType = TypeInfo(JobIntentRemoteResource.JobIntentEngageBody::class, type)
            } else {
               builder.body = body
               val type: KType? = try {
                  typeOf<JobIntentRemoteResource.JobIntentEngageBody>()
               } catch (e: Throwable) {
                  null
               }
               builder.bodyType = TypeInfo(JobIntentRemoteResource.JobIntentEngageBody::class, type)
            }
            Unit
         }
         10 -> {
            val body = captured as JobBoardRemoteResource.JobApplyingBody?
            val builder = o as HttpRequestBuilder
            // Same null handling as classId 9: a null applying body becomes NullBody, and the type
            // info is identical in both branches.
            if (body == null) {
               builder.body = NullBody
               val type: KType? = try {
                  typeOf<JobBoardRemoteResource.JobApplyingBody>()
               } catch (e: Throwable) {
                  null
               }
               builder.bodyType = TypeInfo(JobBoardRemoteResource.JobApplyingBody::class, type)
            } else {
               builder.body = body
               val type: KType? = try {
                  typeOf<JobBoardRemoteResource.JobApplyingBody>()
               } catch (e: Throwable) {
                  null
               }
               builder.bodyType = TypeInfo(JobBoardRemoteResource.JobApplyingBody::class, type)
            }
            Unit
         }
         11 -> {
            val listener = captured as GestureListener
            val map = o as GoogleMap
            // Marker clicks and long presses both reach the captured listener, each through its
            // own wrapper instance.
            map.setOnMarkerClickListener(`GoogleMapFragment$$ExternalSyntheticLambda13`(listener))
            map.setOnMapLongClickListener(`GoogleMapFragment$$ExternalSyntheticLambda13`(listener))
            Unit
         }
         12 -> {
            val position = captured as CameraPosition
            val map = o as GoogleMap
            // Applies the captured position through updateCameraPosition, with false as the second
            // argument.
            map.updateCameraPosition(position, false)
            Unit
         }
         13 -> {
            val lng = captured as LatLng
            val map = o as GoogleMap
            val update: CameraUpdate
            try {
               val delegate = CameraUpdateFactory.zza
               // The factory's delegate must be set before use. A null delegate fails here with
               // the "not initialized" message before any update is built.
               zzae.checkNotNull(delegate, "CameraUpdateFactory is not initialized")
               update = CameraUpdate(delegate.newLatLng(lng))
            } catch (e: RemoteException) {
               // A RemoteException from the delegate is rethrown wrapped in
               // RuntimeRemoteException, so callers see one runtime exception type.
               throw RuntimeRemoteException(e)
            }
            // moveCamera applies the update at once, without animation.
            map.moveCamera(update)
            Unit
         }
         14 -> {
            val fragment = captured as TruckersMapFragment
            val position = o as CameraPosition
            // Positions for which isEmpty returns true are ignored, so nothing is emitted for
            // them.
            val cameraState = if (!position.isEmpty()) position else null
            if (cameraState != null) {
               val target = cameraState.target
               // Builds the camera state for the emit: the target becomes GeoCoordinates, bearing
               // and tilt become a GeoOrientation, and zoom is the last argument, each float
               // widened to double. tryEmit does not suspend, and its result is not checked.
               fragment.mapCameraStates.tryEmit(MapCamera.State(
                  GeoCoordinates(target.latitude, target.longitude),
                  GeoOrientation(cameraState.bearing.toDouble(), cameraState.tilt.toDouble()),
                  0.0,
                  cameraState.zoom.toDouble()))
            }
            Unit
         }
         15 -> {
            val fragment = captured as DownloadingErrorFragment
            val state = o as DownloadingErrorViewModel.State
            // errorReason is used as a string resource id, resolved through the fragment's
            // getString.
            fragment.message.setText(fragment.getString(state.errorReason))
            // Retry and cancel each get a listener holding the fragment and the current state,
            // told apart by the last argument. Every new state rebinds both buttons.
            fragment.retry.setOnClickListener(`DownloadingErrorFragment$$ExternalSyntheticLambda1`(fragment, state, 0))
            fragment.cancel.setOnClickListener(`DownloadingErrorFragment$$ExternalSyntheticLambda1`(fragment, state, 1))
            Unit
         }
         16 -> {
            val fragment = captured as UpdatingErrorFragment
            val state = o as UpdatingErrorViewModel.State
            fragment.message.setText(fragment.getString(state.errorReason))
            // Unlike classId 15, these listeners receive only the fragment, not the state.
            fragment.retry.setOnClickListener(`UpdatingErrorFragment$$ExternalSyntheticLambda1`(fragment, 0))
            fragment.cancel.setOnClickListener(`UpdatingErrorFragment$$ExternalSyntheticLambda1`(fragment, 1))
            Unit
         }
         17 -> {
            val fragment = captured as UpdatingProgressFragment
            val state = o as UpdatingProgressViewModel.State
            when (state) {
               is UpdatingProgressViewModel.State.Progress -> {
                  // A null progress counts as 0, so the label reads "0%" and the bar is empty. A
                  // progress of 42 shows "42%" and sets the bar to 42.
                  val progress = state.progress ?: 0
                  val progressText = "$progress%"
                  fragment.progressText.text = progressText
                  fragment.progress.progress = progress
               }
               is UpdatingProgressViewModel.State.Finish -> fragment.dismissInternal(true, false)
               is UpdatingProgressViewModel.State.Unknown -> {}
            }
            Unit
         }
         18 -> {
            // Logs the success message through Room.logD, with the repository as the first
            // argument.
            Room.logD(captured as AddPlaceRepositoryImpl, "New poi send successfully")
            Unit
         }
         19 -> {
            val impl = captured as LocalPoiDao_Impl
            val _connection = o as SQLiteConnection
            // Reads every row of local_poi. Columns are found by name, so their order in the table
            // does not matter, but a missing column throws from getColumnIndexOrThrow.
            val _sql = "SELECT * FROM local_poi"
            val _stmt = _connection.prepare(_sql)
            try {
               val _columnIndexOfId = ImageLoaders.getColumnIndexOrThrow(_stmt, "id")
               val _columnIndexOfTitle = ImageLoaders.getColumnIndexOrThrow(_stmt, "title")
               val _columnIndexOfCat = ImageLoaders.getColumnIndexOrThrow(_stmt, "cat")
               val _columnIndexOfStreet = ImageLoaders.getColumnIndexOrThrow(_stmt, "street")
               val _columnIndexOfCity = ImageLoaders.getColumnIndexOrThrow(_stmt, "city")
               val _columnIndexOfZip = ImageLoaders.getColumnIndexOrThrow(_stmt, "zip")
               val _columnIndexOfState = ImageLoaders.getColumnIndexOrThrow(_stmt, "state")
               val _columnIndexOfHighway = ImageLoaders.getColumnIndexOrThrow(_stmt, "highway")
               val _columnIndexOfPhone = ImageLoaders.getColumnIndexOrThrow(_stmt, "phone")
               val _columnIndexOfUrl = ImageLoaders.getColumnIndexOrThrow(_stmt, "url")
               val _columnIndexOfIcon = ImageLoaders.getColumnIndexOrThrow(_stmt, "icon")
               val _columnIndexOfShops = ImageLoaders.getColumnIndexOrThrow(_stmt, "shops")
               val _columnIndexOfPaymentMethods = ImageLoaders.getColumnIndexOrThrow(_stmt, "payment_methods")
               val _columnIndexOfRestaurants = ImageLoaders.getColumnIndexOrThrow(_stmt, "restaurants")
               val _columnIndexOfAmenitiesNamed = ImageLoaders.getColumnIndexOrThrow(_stmt, "amenities_named")
               val _columnIndexOfAmenitiesOther = ImageLoaders.getColumnIndexOrThrow(_stmt, "amenities_other")
               val _columnIndexOfAmenitiesNumbers = ImageLoaders.getColumnIndexOrThrow(_stmt, "amenities_numbers")
               val _columnIndexOfLatitude = ImageLoaders.getColumnIndexOrThrow(_stmt, "y")
               val _columnIndexOfLongitude = ImageLoaders.getColumnIndexOrThrow(_stmt, "x")
               val _columnIndexOfDisplay = ImageLoaders.getColumnIndexOrThrow(_stmt, "text")
               val _columnIndexOfJson = ImageLoaders.getColumnIndexOrThrow(_stmt, "structured")
               val _columnIndexOfDiesel = ImageLoaders.getColumnIndexOrThrow(_stmt, "price_diesel")
               val _columnIndexOfDef = ImageLoaders.getColumnIndexOrThrow(_stmt, "price_def")
               val _columnIndexOfThunder = ImageLoaders.getColumnIndexOrThrow(_stmt, "price_thunder")
               val _columnIndexOfDate = ImageLoaders.getColumnIndexOrThrow(_stmt, "price_date")
               val _result = ArrayList<LocalPoiEntity>()
               // Each step advances one row. An empty table ends the loop at once and returns an
               // empty list.
               while (_stmt.step()) {
                  val _tmpId = _stmt.getText(_columnIndexOfId)
                  val _tmpTitle = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
                  val _tmpCatText = if (_stmt.isNull(_columnIndexOfCat)) null else _stmt.getText(_columnIndexOfCat)
                  // One list converter decodes cat, shops, payment methods, restaurants and both
                  // amenity name lists. Null column text is passed straight to restoreList.
                  val listStringConverter = impl.__listStringConverter
                  val _tmpCat = listStringConverter.restoreList(_tmpCatText)
                  val _tmpStreet = if (_stmt.isNull(_columnIndexOfStreet)) null else _stmt.getText(_columnIndexOfStreet)
                  val _tmpCity = if (_stmt.isNull(_columnIndexOfCity)) null else _stmt.getText(_columnIndexOfCity)
                  val _tmpZip = if (_stmt.isNull(_columnIndexOfZip)) null else _stmt.getText(_columnIndexOfZip)
                  val _tmpState = if (_stmt.isNull(_columnIndexOfState)) null else _stmt.getText(_columnIndexOfState)
                  val _tmpHighway = if (_stmt.isNull(_columnIndexOfHighway)) null else _stmt.getText(_columnIndexOfHighway)
                  val _tmpPhone = if (_stmt.isNull(_columnIndexOfPhone)) null else _stmt.getText(_columnIndexOfPhone)
                  val _tmpUrl = if (_stmt.isNull(_columnIndexOfUrl)) null else _stmt.getText(_columnIndexOfUrl)
                  val _tmpIcon = if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon)
                  val _tmpShops = listStringConverter.restoreList(
                     if (_stmt.isNull(_columnIndexOfShops)) null else _stmt.getText(_columnIndexOfShops))
                  val _tmpPaymentMethods = listStringConverter.restoreList(
                     if (_stmt.isNull(_columnIndexOfPaymentMethods)) null else _stmt.getText(_columnIndexOfPaymentMethods))
                  val _tmpRestaurants = listStringConverter.restoreList(
                     if (_stmt.isNull(_columnIndexOfRestaurants)) null else _stmt.getText(_columnIndexOfRestaurants))
                  val _tmpAmenitiesNamed = listStringConverter.restoreList(
                     if (_stmt.isNull(_columnIndexOfAmenitiesNamed)) null else _stmt.getText(_columnIndexOfAmenitiesNamed))
                  val _tmpAmenitiesOther = listStringConverter.restoreList(
                     if (_stmt.isNull(_columnIndexOfAmenitiesOther)) null else _stmt.getText(_columnIndexOfAmenitiesOther))
                  val _tmpAmenitiesNumbersText =
                     if (_stmt.isNull(_columnIndexOfAmenitiesNumbers)) null else _stmt.getText(_columnIndexOfAmenitiesNumbers)
                  // Amenity numbers are decoded by their own converter, not the string list
                  // converter.
                  val _tmpAmenitiesNumbers = impl.__amenitiesNumberEntityConverter.restoreList(_tmpAmenitiesNumbersText)

                  val _tmpPosition: PositionEntity?
                  if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
                     _tmpPosition = null
                  } else {
                     _tmpPosition = PositionEntity(_stmt.getDouble(_columnIndexOfLatitude),
                        _stmt.getDouble(_columnIndexOfLongitude))
                  }

                  val _tmpOpeningHours: OpeningHoursEntity?
                  if (_stmt.isNull(_columnIndexOfDisplay) && _stmt.isNull(_columnIndexOfJson)) {
                     _tmpOpeningHours = null
                  } else {
                     val _tmpDisplay = if (_stmt.isNull(_columnIndexOfDisplay)) null else _stmt.getText(_columnIndexOfDisplay)
                     val _tmpJson = if (_stmt.isNull(_columnIndexOfJson)) null else _stmt.getText(_columnIndexOfJson)
                     val _tmpStructured = impl.__structuredEntityConverter.restoreList(_tmpJson)
                     _tmpOpeningHours = OpeningHoursEntity(_tmpDisplay, _tmpStructured)
                  }

                  val _tmpPrice: PriceEntity?
                  if (_stmt.isNull(_columnIndexOfDiesel) && _stmt.isNull(_columnIndexOfDef)
                     && _stmt.isNull(_columnIndexOfThunder) && _stmt.isNull(_columnIndexOfDate)) {
                     _tmpPrice = null
                  } else {
                     val _tmpDiesel = _stmt.getDouble(_columnIndexOfDiesel)
                     val _tmpDef = _stmt.getDouble(_columnIndexOfDef)
                     val _tmpThunder = _stmt.getDouble(_columnIndexOfThunder)
                     val _tmpDate = if (_stmt.isNull(_columnIndexOfDate)) null else _stmt.getText(_columnIndexOfDate)
                     _tmpPrice = PriceEntity(_tmpDiesel, _tmpDef, _tmpThunder, _tmpDate)
                  }

                  val _item = LocalPoiEntity(_tmpId, _tmpTitle, _tmpPosition, _tmpCat, _tmpStreet, _tmpCity, _tmpZip,
                     _tmpState, _tmpHighway, _tmpOpeningHours, _tmpPhone, _tmpUrl, _tmpPrice, _tmpIcon, _tmpShops,
                     _tmpPaymentMethods, _tmpRestaurants, _tmpAmenitiesNamed, _tmpAmenitiesOther, _tmpAmenitiesNumbers)
                  // Entities are appended in the order the query returns rows.
                  _result.add(_item)
               }
               _result
            } finally {
               // Closing in finally releases the statement even when a column lookup or converter
               // throws.
               _stmt.close()
            }
         }
         20 -> {
            val coordinate = captured as Coordinate
            val result = o as SearchResult
            // The haversine distance from the place to the captured coordinate is truncated by
            // toInt, so 1234.9 becomes 1234.
            val distance = result.poi.coordinate.haversineDistanceTo(coordinate).toInt()
            // Returns a copy carrying the new distance; the incoming result object is not changed.
            result.copy(distance = Distance(distance))
         }
         21 -> {
            Room.logD(captured as FirebaseRouteInfoRepositoryImpl, "Route log added successfully")
            Unit
         }
         22 -> {
            Room.logD(captured as FirebaseTruckEntranceRepositoryImpl, "Truck entrance added successfully")
            Unit
         }
         23 -> {
            val list = captured as ArrayList<*>
            val listener = o as FirebaseUpcomingPoiRepositoryImpl.RegisteredListener
            // Returns, as a Boolean, whether the listener is already in the captured list.
            list.contains(listener)
         }
         24 -> {
            val impl = captured as ReviewControllerImpl
            val context: Context = o as Activity
            // The client is built from the application context, not the activity. That context's
            // own applicationContext is preferred, falling back to the first one when it is null.
            val applicationContext = context.applicationContext
            val applicationContext1 = applicationContext.applicationContext
            val reviewContext = applicationContext1 ?: applicationContext
            val args = arrayOfNulls<Any>(1)
            val client = zzi(reviewContext)
            val manager = MutablePair(client)
            val first = manager.first as zzi
            args[0] = first.zzc
            val logger: Id3Peeker = zzi.zzb
            logger.zzc("requestInAppReview (%s)", *args)
            val service = first.zza
            val task: Task<Any>
            // Without a service, this path builds a task that has already failed with a
            // ReviewException instead of throwing. The completion listener below then handles both
            // outcomes.
            if (service == null) {
               val noArgs = arrayOfNulls<Any>(0)
               // The "not installed" line is logged only when Log.isLoggable allows the "PlayCore"
               // tag at priority 6.
               if (Log.isLoggable("PlayCore", 6)) {
                  Id3Peeker.zze(logger.scratch as String,
                     "Play Store app is either not installed or not the official version", *noArgs)
               }
               val locale = Locale.getDefault()
               // The error code is fixed at -1. The message reads "Review Error(-1): ", followed
               // by a name and reference suffix when the error table has an entry for -1, or by
               // nothing otherwise.
               val errorCode = -1
               val errorNames = zza.zza
               val message = String.format(locale, "Review Error(%d): %s", errorCode,
                  if (errorNames.containsKey(errorCode)) {
                     `Util$$ExternalSyntheticOutline2`.`m$1`(errorNames[errorCode] as String,
                        " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                        zza.zzb[errorCode] as String, ")")
                  } else {
                     ""
                  })
               // The status carries the same code -1 and the formatted message.
               val status = Status(-1, message, null, null)
               task = Tasks.forException(ReviewException(status))
            } else {
               // On the service path, the request is posted through service.zzc(). The task
               // returned is the one owned by the TaskCompletionSource that was given to the
               // request and its callback.
               val source = TaskCompletionSource<Any>()
               val callback = zzf(first, source, source)
               val request = zzm(service, source, source, callback)
               service.zzc().post(request)
               task = source.task
            }
            // The completion listener receives the manager, the activity context and the
            // controller. It is attached in both branches, so it runs whether the task succeeded
            // or failed.
            task.addOnCompleteListener(`StorageTask$$ExternalSyntheticLambda6`(manager, context, impl, 5))
            Unit
         }
         25 -> {
            val fragment = captured as ChatFragment
            val text = o as String
            // Blank text, including whitespace only, makes the send button INVISIBLE (4), so it
            // keeps its space in the layout. Any other text makes it VISIBLE (0).
            fragment.send.visibility = if (text.isBlank()) 4 else 0
            Unit
         }
         26 -> {
            val getAll = captured as ConfigUseCase.GetAll
            // Fetches the full config map on every call.
            val map = getAll.invoke()
            // Copying into a TreeMap sorts entries by key in natural order, so keys "b" and "a"
            // produce rows a then b.
            val sorted = TreeMap(map)
            // The list is sized to the entry count up front.
            val rows = ArrayList<RemoteConfigViewModel.State.Row>(sorted.size)
            for ((key, value) in sorted) {
               rows.add(RemoteConfigViewModel.State.Row(key, value))
            }
            RemoteConfigViewModel.State(rows)
         }
         27 -> {
            val address = captured as Address
            // The formatted address becomes the header, the only field of the new state.
            val header = address.format()
            ChooseLocationPurposeViewModel.State(header)
         }
         28 -> {
            val settings = captured as MapSettings
            val state = o as DiscoverViewModel.State
            // Builds a new state equal to the incoming one except that the captured settings
            // replace the map settings. The incoming state object is left as it is.
            DiscoverViewModel.State(state.zoomControlsVisible, state.northOrientationControlsAvailable,
               state.lockLocationControlsAvailable, state.showMarkersControl, state.mapScheme, settings,
               state.discoverMode, state.sheetState, state.toolbarTitle, state.searchQuery,
               state.selectedCoordinate, state.filterCategorySelected, state.disableMapAnimationToPoi)
         }
         else -> {
            // Every classId outside 0 to 28 falls through here and is handled as the header update
            // for ChooseLocationPurposeFragment.
            val fragment = captured as ChooseLocationPurposeFragment
            val state = o as ChooseLocationPurposeViewModel.State
            fragment.header.setText(state.header)
            Unit
         }
      }
   }
}
