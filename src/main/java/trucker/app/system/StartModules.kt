/*
 * Bundles the app's dependency-injection modules into four Koin modules, one per layer. Each val
 * is built with module { includes(...) }: it declares nothing itself and only records the listed
 * modules, whose definitions Koin registers when the group is loaded. Koin resolves each get()
 * when an instance is first asked for, not when a module is declared or loaded. So a definition in
 * one group can depend on one in another, and the order of the groups does not limit what can be
 * injected. A module imported above but missing from every includes list is never loaded.
 */
package trucker.app.system

import org.koin.dsl.module
import trucker.app.di.appModule
import trucker.common.analytic.di.AnalyticModuleKt.analyticModule
import trucker.common.android.di.AndroidModuleKt.androidModule
import trucker.common.chat.di.chatCommonModule
import trucker.common.chat.store.di.ChatStoreModuleKt.chatStoreModule
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.custom.tabs.di.customTabsModule
import trucker.common.datetime.di.dateTimeModule
import trucker.common.devtools.di.devToolsModule
import trucker.common.discover.di.DiscoverCommonModuleKt.discoverCommonModule
import trucker.common.discover.filter.di.DiscoverFilterCommonModuleKt.discoverFilterCommonModule
import trucker.common.favorite.di.favoriteModule
import trucker.common.feedback.di.FeedbackModuleKt.feedbackModule
import trucker.common.force.subscribe.di.forceSubscribeCommonModule
import trucker.common.fuel.di.fuelCommonModule
import trucker.common.google.services.di.googleServicesModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.hud.di.hudCommonModule
import trucker.common.itinerary.di.itineraryCommonModule
import trucker.common.job.intent.di.jobIntentCommonModule
import trucker.common.job.offer.di.jobOfferCommonModule
import trucker.common.location.di.locationModule
import trucker.common.maps.di.mapsModule
import trucker.common.migration.di.migrationCommonModule
import trucker.common.network.di.networkModule
import trucker.common.notification.di.NotificationModuleKt.notificationCommonModule
import trucker.common.obstacle.di.obstacleModule
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.permission.di.permissionModule
import trucker.common.photo.upload.di.PhotoUploadModuleKt.photoUploadModule
import trucker.common.place.add.di.placeAddModule
import trucker.common.place.detail.di.PoiDetailModuleKt.placeDetailModule
import trucker.common.place.di.placeModule
import trucker.common.place.refinement.di.PlaceRefinementCommonModuleKt.placeRefinementCommonModule
import trucker.common.poi.di.poiCommonModule
import trucker.common.poi.update.di.PoiUpdateModuleKt.poiUpdateModule
import trucker.common.profile.di.ProfileModuleKt.profileCommonModule
import trucker.common.report.di.ReportModuleKt.reportCommonModule
import trucker.common.room.di.roomModule
import trucker.common.route.definition.di.routeDefinitionCommonModule
import trucker.common.route.di.routeModule
import trucker.common.route.logger.di.routeLoggerModule
import trucker.common.route.reporting.di.routeReportingModule
import trucker.common.route.weather.di.routeWeatherModule
import trucker.common.search.di.searchModule
import trucker.common.security.di.securityModule
import trucker.common.sms.optin.di.SmsOptInModuleKt.smsOptInModule
import trucker.common.storage.di.storageModule
import trucker.common.truck.entrance.di.TruckEntranceModuleKt.truckEntranceModule
import trucker.common.unit.di.unitModule
import trucker.common.upcoming.poi.di.upcomingPoiModule
import trucker.common.video.ads.di.VideoAdsModuleKt.videoAdsCommonModule
import trucker.common.waypoint.di.waypointModule
import trucker.common.weigh.station.di.WeighStationModuleKt.weighStationCommonModule
import trucker.feature.app.rating.di.appRatingModule
import trucker.feature.chat.di.chatModule
import trucker.feature.chat.list.di.chatListModule
import trucker.feature.debug.di.debugModule
import trucker.feature.discover.di.discoverModule
import trucker.feature.discover.filter.di.DiscoverFilterModuleKt.discoverFilterModule
import trucker.feature.display.di.displayModule
import trucker.feature.distance.di.distanceModule
import trucker.feature.favorite.definition.di.FavoriteDefinitionModuleKt.favoriteDefinitionModule
import trucker.feature.favorite.list.di.favoriteListModule
import trucker.feature.force.subscribe.di.forceSubscribeModule
import trucker.feature.force.update.di.forceUpdateModule
import trucker.feature.guidance.alert.di.guidanceAlertModule
import trucker.feature.guidance.alert.di.guidanceAlertWarningModule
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
import trucker.feature.parking.availability.di.ParkingAvailabilityModuleKt.parkingAvailabilityModule
import trucker.feature.place.refinement.di.PlaceRefinementModuleKt.placeRefinementModule
import trucker.feature.poi.details.di.PoiDetailsModuleKt.poiDetailsModule
import trucker.feature.poi.di.poiModule
import trucker.feature.poi.reviews.di.PoiReviewsModuleKt.poiReviewsModule
import trucker.feature.profile.di.profileModule
import trucker.feature.profile.di.profileScreensModule
import trucker.feature.profile.verification.di.profileVerificationModule
import trucker.feature.region.di.RegionModuleKt.regionModule
import trucker.feature.report.di.reportModule
import trucker.feature.report.management.di.reportManagementModule
import trucker.feature.restriction.di.RestrictionModuleKt.restrictionModule
import trucker.feature.revenue.cat.di.revenueCatModule
import trucker.feature.route.calculation.di.routeCalculationModule
import trucker.feature.route.cheapest.fuel.di.cheapestFuelModule
import trucker.feature.route.definition.di.RouteDefinitionModuleKt.routeDefinitionModule
import trucker.feature.route.plan.di.routePlanModule
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.feature.route.settings.di.routeSettingsModule
import trucker.feature.route.warnings.di.RouteWarningsModuleKt.routeWarningsModule
import trucker.feature.saved.di.savedModule
import trucker.feature.settings.di.settingsModule
import trucker.feature.share.di.shareModule
import trucker.feature.speed.di.speedModule
import trucker.feature.subscription.di.subscriptionModule
import trucker.feature.traffic.info.di.TrafficInfoModuleKt.trafficInfoModule
import trucker.feature.truckspec.di.truckSpecModule
import trucker.feature.tutorial.di.tutorialModule
import trucker.feature.use.location.di.useLocationModule
import trucker.feature.video.ads.di.videoAdsModule
import trucker.feature.voice.di.voiceModule
import trucker.feature.voice.input.di.voiceInputModule
import trucker.feature.weigh.stations.di.WeighStationsModuleKt.weighStationsModule
import trucker.library.activity.di.activityModule
import trucker.library.contact.di.contactModule
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.firebase.push.di.firebasePushModule
import trucker.library.intent.params.di.appStartParamsModule
import trucker.library.link.di.linkModule
import trucker.library.photo.di.photoModule
import trucker.library.sp.di.spModule

/*
 * The modules the start loads (TruckerApplication), in four groups: core holds the app shell and
 * the library modules, data the shared services of trucker.common, domain the common
 * counterparts of the features (the *CommonModule vals), presentation the feature modules.
 */

val coreModule = module {
    // Ten modules: the app's own appModule and the shared libraries under trucker.library. Like
    // every list in this file, the names are in alphabetical order rather than by dependency, so a
    // new module is slotted in by name. A module left out is not reported at build time; the first
    // get() for a type it would provide fails at run time with a NoDefinitionFoundException.
    includes(activityModule, appModule, appStartParamsModule, contactModule, firebaseAuthModule,
        firebaseModule, firebasePushModule, linkModule, photoModule, spModule)
}

/**
 * Shared services from trucker.common, 34 modules, kept in alphabetical order like the other
 * lists.
 */
val dataModule = module {
    // All groups end up in the one Koin registry, so a definition here can be reached by any
    // feature that calls get() for its type. A type declared by two loaded modules either fails at
    // load time or is replaced, depending on how Koin is set up to treat overrides. A new service
    // should therefore be checked against the types these modules already declare.
    includes(analyticModule, androidModule, chatStoreModule, connectionModule, customTabsModule,
        dateTimeModule, devToolsModule, favoriteModule, feedbackModule, googleServicesModule, locationModule,
        mapsModule, networkModule, obstacleModule, offlineCommonMapsModule, permissionModule,
        photoUploadModule, placeAddModule, placeDetailModule, placeModule, poiUpdateModule, roomModule,
        routeLoggerModule, routeModule, routeReportingModule, routeWeatherModule, searchModule, securityModule,
        smsOptInModule, storageModule, truckEntranceModule, unitModule, upcomingPoiModule, waypointModule)
}

/**
 * Common modules whose package matches a feature under trucker.feature, while the feature's own
 * module goes in presentationModule. For example, guidanceCommonModule is here, and
 * guidanceModule, guidanceAlertModule and the other guidance modules are there.
 */
val domainModule = module {
    // Each name ends in CommonModule. Moving one of them to another group would still load it,
    // because the split into groups only organizes the list and does not scope any definitions.
    includes(chatCommonModule, configCommonModule, discoverCommonModule, discoverFilterCommonModule,
        forceSubscribeCommonModule, fuelCommonModule, guidanceCommonModule, hudCommonModule,
        itineraryCommonModule, jobIntentCommonModule, jobOfferCommonModule, migrationCommonModule,
        notificationCommonModule, placeRefinementCommonModule, poiCommonModule, profileCommonModule,
        reportCommonModule, routeDefinitionCommonModule, videoAdsCommonModule, weighStationCommonModule)
}

/**
 * Feature modules from trucker.feature, 68 in all.
 */
val presentationModule = module {
    // One feature package may export more than one module, and then each must be listed:
    // profileModule and profileScreensModule share a package, as do guidanceAlertModule and
    // guidanceAlertWarningModule. debugModule sits here beside the other features, and this file
    // reads no build flag, so whether it is loaded does not depend on the build type.
    includes(appRatingModule, chatListModule, chatModule, cheapestFuelModule, debugModule,
        discoverFilterModule, discoverModule, displayModule, distanceModule, favoriteDefinitionModule,
        favoriteListModule, forceSubscribeModule, forceUpdateModule, guidanceAlertModule,
        guidanceAlertWarningModule, guidanceDashboardModule, guidanceModule, guidanceResumeModule,
        guidanceSearchModule, guidanceSettingsModule, headsUpDashboardModule, headsUpModule,
        headsUpStreetModule, hudSettingsModule, inAppNotificationsModule, itineraryModule, jobIntentModule,
        jobListModule, jobOfferModule, landingModule, legalModule, mapContentModule, mapSettingsModule,
        migrationModule, notificationModule, offlineMapsModule, parkingAvailabilityModule,
        placeRefinementModule, poiDetailsModule, poiModule, poiReviewsModule, profileModule, profileScreensModule,
        profileVerificationModule, regionModule, reportManagementModule, reportModule, restrictionModule,
        revenueCatModule, routeCalculationModule, routeDefinitionModule, routePlanModule, routeSelectionModule,
        routeSettingsModule, routeWarningsModule, savedModule, settingsModule, shareModule, speedModule,
        subscriptionModule, trafficInfoModule, truckSpecModule, tutorialModule, useLocationModule,
        videoAdsModule, voiceInputModule, voiceModule, weighStationsModule)
}
