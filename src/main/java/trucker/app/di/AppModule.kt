package trucker.app.di

import android.net.ConnectivityManager
import android.os.Build
import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.app.data.AppEventProcessor
import trucker.app.data.BottomNavigationRepositoryImpl
import trucker.app.device.BottomNavigationVisibilityControllerImpl
import trucker.app.device.EdgeToEdgeControllerImpl
import trucker.app.device.Navigation
import trucker.app.device.NavigationDestinationControllerImpl
import trucker.app.domain.AppLoggerUseCase
import trucker.app.domain.BottomNavigation
import trucker.app.domain.BottomNavigationRepository
import trucker.app.domain.BottomNavigationUseCase
import trucker.app.domain.BottomNavigationVisibilityController
import trucker.app.domain.EdgeToEdgeController
import trucker.app.domain.EdgeToEdgeUseCase
import trucker.app.domain.NavigateScreenUseCase
import trucker.app.domain.NavigationDestinationController
import trucker.app.presentation.MainActivityViewModel
import trucker.app.presentation.TruckerApplicationViewModel
import trucker.app.system.LauncherActivityProviderImpl
import trucker.app.system.MainActivityLifecycle
import trucker.common.analytic.data.AnalyticRepositoryImpl
import trucker.common.analytic.data.AppsFlyerRepositoryImpl
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.data.FirestoreRepositoryImpl
import trucker.common.analytic.data.InstallReferrer
import trucker.common.analytic.data.RouteDumpIdLogger
import trucker.common.analytic.data.UserIdRepositoryImpl
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.analytic.domain.FirestoreRepository
import trucker.common.analytic.domain.UserIdRepository
import trucker.common.android.domain.ScreenUseCase
import trucker.common.android.domain.ShowUiMessageUseCase
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationId
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.BuildType
import trucker.common.android.model.DeepLinkHost
import trucker.common.android.model.DevToolsConfig
import trucker.common.android.model.Device
import trucker.common.android.model.Fingerprint
import trucker.common.config.data.LocalConfigRepositoryImpl
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.LocalConfigRepository
import trucker.common.job.offer.data.JobOfferRepositoryImpl
import trucker.feature.report.data.ReportEventProcessor
import trucker.library.depot.data.Storage
import trucker.library.text.system.ResourceStringFormat

/**
 * Koin registrations for the app. Each singleOf resolves its constructor parameters from this
 * graph, so a type with no definition fails only when it is first requested.
 */
val appModule = module {
    // Info
    singleOf(::ApplicationId)
    singleOf(::ApplicationVersion)
    singleOf(::Fingerprint)
    singleOf(::BuildType)
    singleOf(::DevToolsConfig)
    singleOf(::DeepLinkHost)

    // Device
    single {
        // Read once, on the first request, and shared by Device below.
        AndroidVersion(Build.VERSION.SDK_INT)
    }

    // Blank or null build fields are stored as "-", never as empty text.
    single {
        Device(
            manufacturer = orDash(Build.MANUFACTURER),
            model = orDash(Build.MODEL),
            brand = orDash(Build.BRAND),
            fingerprint = orDash(Build.FINGERPRINT),
            androidVersion = get(),
        )
    }

    // Strings
    single {
        ResourceStringFormat(androidContext().resources)
    }

    // Work
    single {
        // Returns the process-wide WorkManager, so caching it as a single adds no second instance.
        WorkManager.getInstance(androidContext())
    }

    // Network
    factory {
        // A factory, so every injection asks the context for the service again instead of keeping
        // one instance.
        androidContext().getSystemService(ConnectivityManager::class.java)
    }

    // Logger
    single {
        // The six AppEventProcessor definitions differ only in their trailing int and, for 2, an
        // added FacebookLogger.
        AppEventProcessor(get<FirebaseAnalyticLogger>(), 0)
    }

    single {
        AppEventProcessor(get<FirebaseAnalyticLogger>(), 1)
    }

    single {
        AppEventProcessor(
            get<FirebaseAnalyticLogger>(),
            get<FacebookLogger>(),
            2,
        )
    }

    single {
        AppEventProcessor(get<FirebaseAnalyticLogger>(), 3)
    }

    single {
        AppEventProcessor(get<FirebaseAnalyticLogger>(), 4)
    }

    single {
        AppEventProcessor(get<FirebaseAnalyticLogger>(), 5)
    }

    single {
        ReportEventProcessor(
            get<FirebaseAnalyticLogger>(),
            get<FacebookLogger>(),
            1,
        )
    }

    // Analytic
    singleOf(::FacebookLogger)
    singleOf(::FirebaseAnalyticLogger)
    singleOf(::RouteDumpIdLogger)
    singleOf(::AppsFlyerRepositoryImpl)
    singleOf(::UserIdRepositoryImpl) bind UserIdRepository::class

    // Storage is built here from the resolving scope instead of being looked up as a definition.
    single {
        AnalyticRepositoryImpl(
            Storage(this),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // The bind makes this one instance resolvable both as FirestoreRepositoryImpl and as
    // FirestoreRepository.
    single {
        FirestoreRepositoryImpl(
            get(),
            get(named("AnalyticSP")),
            get(),
            get(),
            get(),
        )
    } bind FirestoreRepository::class

    single {
        // Qualified lookups match by exact name, so renaming "InstallReferrerSP" on only one side
        // breaks resolution.
        InstallReferrer(get(), get(named("InstallReferrerSP")))
    }

    singleOf(AnalyticUseCase::LoadUserId)
    singleOf(AnalyticUseCase::CreateReportId)
    singleOf(AnalyticUseCase::Initialize)
    singleOf(AnalyticUseCase::LogEvent)
    singleOf(AnalyticUseCase::SendAnalyticData)

    // Config
    single {
        // Both config repositories resolve the same "SettingsSP" definition.
        LocalConfigRepositoryImpl(get(named("SettingsSP")))
    } bind LocalConfigRepository::class

    single {
        RemoteConfigRepositoryImpl(
            get(named("SettingsSP")),
            get(),
            get(),
            get(),
        )
    }

    // Trucker
    single {
        JobOfferRepositoryImpl(
            context = get(),
            store = get(named("ChatSP")),
            auth = get(),
            firestore = get(),
            functions = get(),
        )
    }

    // App
    singleOf(::TruckerApplicationViewModel)
    singleOf(::MainActivityViewModel)
    singleOf(::LauncherActivityProviderImpl)
    singleOf(::MainActivityLifecycle)

    singleOf(AppLoggerUseCase::LogIntent)
    singleOf(AppLoggerUseCase::LogEvent)

    singleOf(NavigateScreenUseCase::Setup)
    singleOf(EdgeToEdgeUseCase::Setup)

    singleOf(BottomNavigationUseCase::Setup)
    singleOf(BottomNavigationUseCase::ObserveHide)
    singleOf(BottomNavigationUseCase::Observe)
    singleOf(BottomNavigationUseCase::Select)
    singleOf(BottomNavigationUseCase::GoToExplore)

    // Each bind exposes the same instance under its interface type too.
    singleOf(::NavigationDestinationControllerImpl) bind NavigationDestinationController::class
    singleOf(::BottomNavigationVisibilityControllerImpl) bind BottomNavigationVisibilityController::class
    singleOf(::BottomNavigationRepositoryImpl) bind BottomNavigationRepository::class
    singleOf(::EdgeToEdgeControllerImpl) bind EdgeToEdgeController::class
    singleOf(::Navigation) bind BottomNavigation::class

    singleOf(ScreenUseCase::ObservePortrait)
    singleOf(ShowUiMessageUseCase::DisplaySnack)
}

/**
 * Examples: null, "" and "  " give "-"; "Pixel" is returned unchanged.
 */
fun orDash(s: String?): String = s?.takeIf { it.isNotBlank() } ?: "-"
