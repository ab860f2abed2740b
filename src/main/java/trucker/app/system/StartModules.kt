package trucker.app.system

import org.koin.dsl.module
import trucker.app.di.appModule
import trucker.common.android.di.AndroidModuleKt.androidModule
import trucker.common.itinerary.di.itineraryCommonModule
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.storage.di.storageModule
import trucker.feature.landing.di.landingModule
import trucker.feature.notification.di.notificationModule
import trucker.feature.settings.di.settingsModule
import trucker.feature.traffic.info.di.TrafficInfoModuleKt.trafficInfoModule
import trucker.feature.tutorial.di.tutorialModule
import trucker.feature.use.location.di.useLocationModule
import trucker.library.link.di.linkModule

/*
 * The modules the start loads (TruckerApplication), in four groups: core holds the app shell and
 * the library modules, data the shared services of trucker.common, domain the common
 * counterparts of the features (the *CommonModule vals), presentation the feature modules.
 */

val coreModule = module {
    includes(appModule, linkModule)
}

val dataModule = module {
    includes(androidModule, offlineCommonMapsModule, storageModule)
}

val domainModule = module {
    includes(itineraryCommonModule)
}

val presentationModule = module {
    includes(landingModule, notificationModule, settingsModule, trafficInfoModule, tutorialModule, useLocationModule)
}
