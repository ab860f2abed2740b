/*
 * Runs one of about thirty unrelated jobs from a single Function1, chosen by the integer classId
 * fixed at construction. The jobs fall into three groups: small predicates and converters for
 * characters, coroutine contexts, serializers and JSON entries; navigation and system-screen
 * actions on a NavHostController or an Activity; and Koin module bodies that declare singletons
 * and factories. Each call casts its one argument to the type its branch expects, so the caller
 * must pair each classId with the matching argument or the cast throws. Nothing is stored between
 * calls except classId, so one instance can be invoked any number of times. The module branches
 * only declare definitions, and Koin runs them later: once on first resolution for a single, and
 * on every request for a factory.
 */
package kotlin.time

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat
import androidx.core.viewtree.ViewTree
import androidx.navigation.NavHostController
import androidx.tracing.Trace
import androidx.work.impl.WorkManagerImpl
import coil.util._FileSystems
import com.google.zxing.oned.OneDReader
import com.truckersreport.hammer.R
import io.grpc.okhttp.AsyncSink3
import trucker.app.data.BottomNavigationRepositoryImpl
import trucker.app.device.BottomNavigationVisibilityControllerImpl
import trucker.app.device.EdgeToEdgeControllerImpl
import trucker.app.device.Navigation
import trucker.app.device.NavigationDestinationControllerImpl
import trucker.app.di.AppModuleLambda1
import trucker.app.di.AppModuleSingleOf
import trucker.app.domain.AppLoggerUseCaseLogEvent
import trucker.app.domain.AppLoggerUseCaseLogIntent
import trucker.app.domain.BottomNavigation
import trucker.app.domain.BottomNavigationRepository
import trucker.app.domain.BottomNavigationUseCaseGoToExplore
import trucker.app.domain.BottomNavigationUseCaseObserve
import trucker.app.domain.BottomNavigationUseCaseObserveHide
import trucker.app.domain.BottomNavigationUseCaseSelect
import trucker.app.domain.BottomNavigationUseCaseSetup
import trucker.app.domain.BottomNavigationVisibilityController
import trucker.app.domain.EdgeToEdgeController
import trucker.app.domain.EdgeToEdgeUseCaseSetup
import trucker.app.domain.NavigateScreenUseCaseSetup
import trucker.app.domain.NavigationDestinationController
import trucker.app.model.AppEventOpen
import trucker.app.model.AppIntentEvent
import trucker.app.presentation.MainActivityViewModel
import trucker.app.presentation.TruckerApplicationViewModel
import trucker.app.system.LauncherActivityProviderImpl
import trucker.app.system.MainActivityLifecycle
import trucker.app.system.TruckerApplicationLambda2
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.AnalyticRepositoryImpl
import trucker.common.analytic.data.AppsFlyerRepositoryImpl
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.data.FirestoreRepositoryImpl
import trucker.common.analytic.data.InstallReferrer
import trucker.common.analytic.data.RouteDumpIdLogger
import trucker.common.analytic.data.UserIdRepositoryImpl
import trucker.common.analytic.domain.AnalyticUseCaseCreateReportId
import trucker.common.analytic.domain.AnalyticUseCaseInitialize
import trucker.common.analytic.domain.AnalyticUseCaseLoadUserId
import trucker.common.analytic.domain.AnalyticUseCaseLogEvent
import trucker.common.analytic.domain.AnalyticUseCaseSendAnalyticData
import trucker.common.analytic.domain.AppsFlyerRepository
import trucker.common.analytic.domain.FirestoreRepository
import trucker.common.analytic.domain.UserIdRepository
import trucker.common.android.device.AppControllerImpl
import trucker.common.android.device.KeyboardControllerImpl
import trucker.common.android.device.PiPControllerImpl
import trucker.common.android.device.ScreenControllerImpl
import trucker.common.android.device.SettingControllerImpl
import trucker.common.android.device.UiMessageControllerImpl
import trucker.common.android.domain.AppController
import trucker.common.android.domain.AppUseCaseCloseApp
import trucker.common.android.domain.AppUseCaseRestartApp
import trucker.common.android.domain.KeyboardController
import trucker.common.android.domain.KeyboardUseCaseHide
import trucker.common.android.domain.KeyboardUseCaseShow
import trucker.common.android.domain.PiPController
import trucker.common.android.domain.PiPUseCaseEnterPiPMode
import trucker.common.android.domain.PiPUseCaseObservePiPMode
import trucker.common.android.domain.PiPUseCaseObserveUserLeaveHint
import trucker.common.android.domain.ScreenController
import trucker.common.android.domain.ScreenUseCaseLockScreenOn
import trucker.common.android.domain.ScreenUseCaseObservePortrait
import trucker.common.android.domain.ScreenUseCaseReleaseLockScreenOn
import trucker.common.android.domain.SettingController
import trucker.common.android.domain.ShowUiMessageUseCaseDisplaySnack
import trucker.common.android.domain.UiMessageController
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationId
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.BuildType
import trucker.common.android.model.DeepLinkHost
import trucker.common.android.model.DevToolsConfig
import trucker.common.android.model.Device
import trucker.common.android.model.Fingerprint
import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.common.chat.data.PendingMessageRepositoryImpl
import trucker.common.chat.di.ChatModuleFactoryOf
import trucker.common.chat.di.ChatModuleSingleOf
import trucker.common.chat.domain.ChatIdRepository
import trucker.common.chat.domain.ChatNavigation
import trucker.common.chat.domain.ChatUseCaseApplyOffer
import trucker.common.chat.domain.ChatUseCaseLoadActiveChat
import trucker.common.chat.domain.ChatUseCaseLoadChatId
import trucker.common.chat.domain.ChatUseCaseObserveChats
import trucker.common.chat.domain.ChatUseCaseObserveJobAdviserUnreadMessageCount
import trucker.common.chat.domain.ChatUseCaseObserveMessages
import trucker.common.chat.domain.ChatUseCaseObservePendingMessages
import trucker.common.chat.domain.ChatUseCaseObserveUnreadMessageCount
import trucker.common.chat.domain.ChatUseCaseOpen
import trucker.common.chat.domain.ChatUseCaseReSendMessage
import trucker.common.chat.domain.ChatUseCaseResetChatId
import trucker.common.chat.domain.ChatUseCaseResetUnreadMessages
import trucker.common.chat.domain.ChatUseCaseSendMessage
import trucker.common.chat.domain.ChatUseCaseSendMessageToStore
import trucker.common.chat.domain.ChatUseCaseStoreChatId
import trucker.common.chat.domain.PendingMessageRepository
import trucker.common.chat.model.JobOfferAppliedMessagesEvent
import trucker.common.chat.store.data.ChatRepositoryImpl
import trucker.common.chat.store.domain.ChatRepository
import trucker.common.chat.store.domain.ChatStoreUseCaseLastOnlineTimestamp
import trucker.common.chat.store.domain.ChatStoreUseCaseLatestMessage
import trucker.common.chat.store.domain.ChatStoreUseCaseObserveChats
import trucker.common.chat.store.domain.ChatStoreUseCaseObserveJobAdviserUnreadMessageCount
import trucker.common.chat.store.domain.ChatStoreUseCaseObserveMessages
import trucker.common.chat.store.domain.ChatStoreUseCaseObserveUnreadMessageCount
import trucker.common.chat.store.domain.ChatStoreUseCaseSendMessage
import trucker.common.config.data.LocalConfigRepositoryImpl
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.ConfigUseCaseBooleanParam
import trucker.common.config.domain.ConfigUseCaseGetAll
import trucker.common.config.domain.ConfigUseCaseInitialize
import trucker.common.config.domain.ConfigUseCaseLongParam
import trucker.common.config.domain.ConfigUseCaseStringParam
import trucker.common.config.domain.LocalConfigRepository
import trucker.common.config.domain.LocalConfigUseCaseClear
import trucker.common.config.domain.LocalConfigUseCaseObserve
import trucker.common.config.domain.LocalConfigUseCaseStore
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.connection.data.SystemConnectionRepositoryImpl
import trucker.common.connection.domain.ConnectionUseCaseLoad
import trucker.common.connection.domain.ConnectionUseCaseObserve
import trucker.common.connection.domain.SystemConnectionRepository
import trucker.common.custom.tabs.device.CustomTabsControllerImpl
import trucker.common.custom.tabs.domain.CustomTabsController
import trucker.common.custom.tabs.domain.CustomTabsUseCaseOpenUrl
import trucker.common.datetime.data.TimeZoneResolverRepositoryImpl
import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.devtools.data.DevToolsConfigRepositoryImpl
import trucker.common.devtools.data.DevToolsRepositoryImpl
import trucker.common.devtools.data.DevToolsSettingsRepositoryImpl
import trucker.common.devtools.di.DevToolsModuleSingleOf
import trucker.common.devtools.domain.DevToolsConfigRepository
import trucker.common.devtools.domain.DevToolsRepository
import trucker.common.devtools.domain.DevToolsSettingsRepository
import trucker.common.devtools.domain.DevToolsSettingsUseCaseDisable
import trucker.common.devtools.domain.DevToolsSettingsUseCaseEnable
import trucker.common.devtools.domain.DevToolsSettingsUseCaseLoad
import trucker.common.devtools.domain.DevToolsSettingsUseCaseObserve
import trucker.common.devtools.domain.DevToolsUseCaseEnable
import trucker.common.devtools.domain.DevToolsUseCaseLoad
import trucker.common.devtools.domain.DevToolsUseCaseObserve
import trucker.common.discover.data.DiscoverBottomSheetRepositoryImpl
import trucker.common.discover.data.DiscoverMapOutlookRepositoryImpl
import trucker.common.discover.data.DiscoverStateRepositoryImpl
import trucker.common.discover.domain.DiscoverBottomSheetRepository
import trucker.common.discover.domain.DiscoverBottomSheetUseCaseObserve
import trucker.common.discover.domain.DiscoverBottomSheetUseCaseStore
import trucker.common.discover.domain.DiscoverMapOutlookRepository
import trucker.common.discover.domain.DiscoverModeRepository
import trucker.common.discover.domain.DiscoverModeUseCaseLoad
import trucker.common.discover.domain.DiscoverModeUseCaseObserve
import trucker.common.discover.domain.DiscoverModeUseCaseStore
import trucker.common.discover.filter.data.FilteredPoiRepositoryImpl
import trucker.common.discover.filter.data.HideDiscoverMarkersRepositoryImpl
import trucker.common.discover.filter.data.SelectedFiltersRepositoryImpl
import trucker.common.discover.filter.domain.DefaultFilterUseCaseObserve
import trucker.common.discover.filter.domain.DiscoverFilterUseCaseClear
import trucker.common.discover.filter.domain.DiscoverFilterUseCaseObserve
import trucker.common.discover.filter.domain.DiscoverFilterUseCaseRequestPoiUpdates
import trucker.common.discover.filter.domain.FilteredPoiRepository
import trucker.common.discover.filter.domain.HideDiscoverMarkersRepository
import trucker.common.discover.filter.domain.HideDiscoverMarkersUseCaseObserve
import trucker.common.discover.filter.domain.HideDiscoverMarkersUseCaseToggle
import trucker.common.discover.filter.domain.SelectedFiltersRepository
import trucker.common.discover.filter.domain.SelectedFiltersUseCaseClear
import trucker.common.discover.filter.domain.SelectedFiltersUseCaseLoad
import trucker.common.discover.filter.domain.SelectedFiltersUseCaseObserve
import trucker.common.discover.filter.domain.SelectedFiltersUseCaseSelect
import trucker.common.discover.filter.model.DiscoverFilterEvent
import trucker.common.discover.filter.model.FilterItemConverter
import trucker.common.discover.filter.presentation.FilterIconFormat
import trucker.common.discover.filter.presentation.FilterNameFormat
import trucker.common.discover.filter.presentation.FilterToCriteriaFormat
import trucker.common.feedback.domain.FeedbackNavigation
import trucker.common.guidance.domain.GuidanceNavigation
import trucker.common.job.offer.domain.JobBoardNavigation
import trucker.common.location.domain.LocationNavigation
import trucker.common.notification.device.LauncherActivityProvider
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.place.add.domain.AddPlaceNavigation
import trucker.common.place.detail.domain.PlaceDetailNavigation
import trucker.common.place.refinement.domain.PlaceNavigation
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.common.route.definition.domain.RouteDefinitionNavigation
import trucker.feature.app.rating.domain.AppRatingNavigation
import trucker.feature.debug.domain.DebugNavigation
import trucker.feature.discover.domain.DiscoverNavigation
import trucker.feature.display.domain.DisplayNavigation
import trucker.feature.favorite.definition.domain.FavoriteDefinitionNavigation
import trucker.feature.favorite.list.domain.FavoriteListNavigation
import trucker.feature.force.update.domain.AppUpdateNavigation
import trucker.feature.guidance.domain.GuidanceFeatureNavigation
import trucker.feature.guidance.resume.domain.ResumeGuidanceNavigation
import trucker.feature.guidance.search.domain.GuidanceSearchNavigation
import trucker.feature.guidance.settings.domain.GuidanceSettingsNavigation
import trucker.feature.heads.up.domain.HeadsUpNavigation
import trucker.feature.job.intent.domain.JobIntentNavigation
import trucker.feature.job.list.domain.JobListNavigation
import trucker.feature.job.offer.domain.JobApplyNavigation
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.legal.domain.LegalNavigation
import trucker.feature.map.settings.domain.MapSettingsNavigation
import trucker.feature.notification.domain.NotificationNavigation
import trucker.feature.parking.availability.domain.ParkingAvailabilityNavigation
import trucker.feature.place.refinement.domain.PlaceRefinementNavigation
import trucker.feature.poi.details.domain.PoiDetailsNavigation
import trucker.feature.poi.reviews.domain.PoiReviewsNavigation
import trucker.feature.profile.verification.domain.ProfileVerificationNavigation
import trucker.feature.report.domain.ReportNavigation
import trucker.feature.report.management.domain.ReportManagementNavigation
import trucker.feature.route.calculation.domain.RouteCalculationNavigation
import trucker.feature.route.cheapest.fuel.domain.CheapestFuelNavigation
import trucker.feature.route.plan.domain.RoutePlanNavigation
import trucker.feature.route.selection.domain.RouteSelectionNavigation
import trucker.feature.saved.domain.SavedNavigation
import trucker.feature.settings.domain.SettingsNavigation
import trucker.feature.share.domain.ShareNavigation
import trucker.feature.speed.domain.SpeedNavigation
import trucker.feature.truckspec.domain.TruckSpecNavigation
import trucker.feature.use.location.domain.UseLocationNavigation
import trucker.feature.weigh.stations.domain.WeighStationNavigation
import trucker.library.intent.params.domain.IntentParamsNavigation
import trucker.library.text.system.ResourceStringFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializersKtDefer1
import kotlinx.serialization.json.internal.printQuoted
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.ext.getFullName

// Function object shared by many call sites; classId selects the behaviour.
class InstantKtLambda5(val classId: Int) : Function1<Any?, Any?> {
    /**
     * Takes nothing from its PiPControllerImpl argument and only fixes classId to 17, so invoke on
     * the resulting object always runs the picture-in-picture branch for whatever Activity is
     * passed in.
     */
    constructor(impl: PiPControllerImpl) : this(17)

    /**
     * The return type is Any? because the branches differ. The digit test gives a Boolean,
     * branches 1 to 3 give a nullable dispatcher or serializer, branches 5 and 6 give a String,
     * and every acting or registering branch gives Unit. Callers cast the result to whatever their
     * classId produces.
     */
    override operator fun invoke(p1: Any?): Any? {
        // Any classId without its own case, including negatives and every value above 28, falls to
        // the else branch, which treats p1 as a Koin Module.
        return when (classId) {
            // Tests for an ASCII decimal digit. ':' is the character right after '9', so the
            // half-open range from '0' up to ':' holds exactly '0' to '9'. For example, '7' gives
            // true, while '/' (just below '0') and ':' itself give false.
            0 -> {
                // A null or non-Char argument throws at this cast instead of giving false.
                val charValue = p1 as Char
                '0' <= charValue && charValue < ':'
            }
            1 -> {
                // The argument must be a CoroutineContext.Element, or this cast throws.
                val element = p1 as CoroutineContext.Element
                // A safe cast, so an element that is not a CoroutineDispatcher, such as a Job,
                // maps to null instead of throwing.
                element as? CoroutineDispatcher
            }
            // Looks up a serializer for a class at run time, trying a direct lookup first and a
            // polymorphic fallback second.
            2 -> {
                val kClass = p1 as KClass<*>
                // A null from WindowCompat.serializerOrNull means the direct lookup found nothing
                // for kClass.
                val serializer = WindowCompat.serializerOrNull(kClass)
                // Only interfaces get the fallback. An interface with no serializer yields
                // PolymorphicSerializer(kClass), while a plain or abstract class with none yields
                // null, so callers must handle a null result.
                serializer ?: if (_FileSystems.getJavaClass(kClass).isInterface) PolymorphicSerializer(kClass) else null
            }
            // Uses the same two-step lookup as branch 2, but the result then goes through one more
            // step.
            3 -> {
                val kClass = p1 as KClass<*>
                // The same order applies here: the direct lookup comes first, and the polymorphic
                // fallback is tried only for interfaces.
                val serializer = WindowCompat.serializerOrNull(kClass)
                    ?: if (_FileSystems.getJavaClass(kClass).isInterface) PolymorphicSerializer(kClass) else null
                // A found serializer is passed through OneDReader.getNullable. When the lookup
                // gives null, that call is skipped and null is returned as is.
                if (serializer != null) OneDReader.getNullable(serializer) else null
            }
            // Fills a class descriptor builder with one element per JSON element kind, mutating
            // the builder in place.
            4 -> {
                val lambda1 = p1 as ClassSerialDescriptorBuilder
                // One empty annotation list is shared by all five elements, since none of them
                // carries annotations.
                val list = emptyList<Annotation>()
                // The order of these five calls fixes the element indices: JsonPrimitive 0,
                // JsonNull 1, JsonLiteral 2, JsonObject 3, JsonArray 4. Reordering the lines
                // changes every index after the move. Each descriptor is supplied through
                // JsonElementSerializersKtDefer1 around a numbered TruckerApplicationLambda2, not
                // as a descriptor object.
                lambda1.element("JsonPrimitive", JsonElementSerializersKtDefer1(TruckerApplicationLambda2(1)), list)
                lambda1.element("JsonNull", JsonElementSerializersKtDefer1(TruckerApplicationLambda2(2)), list)
                lambda1.element("JsonLiteral", JsonElementSerializersKtDefer1(TruckerApplicationLambda2(3)), list)
                lambda1.element("JsonObject", JsonElementSerializersKtDefer1(TruckerApplicationLambda2(4)), list)
                // Element names must be unique within a builder. Adding one of these names a
                // second time makes the kotlinx builder throw IllegalArgumentException.
                lambda1.element("JsonArray", JsonElementSerializersKtDefer1(TruckerApplicationLambda2(5)), list)
                // Unit is returned because the builder argument, not a return value, carries the
                // result.
                Unit
            }
            // Renders one map entry as a JSON object member, key first and then value.
            5 -> {
                val entry = p1 as Map.Entry<*, *>
                // The key must be a String and the value a JsonElement, or the matching cast
                // throws. A null key or value also throws here.
                val key = entry.key as String
                val value = entry.value as JsonElement
                buildString {
                    // printQuoted writes the key wrapped in double quotes and escapes quotes and
                    // control characters inside it, so a key such as a"b still gives valid JSON
                    // text.
                    printQuoted(key)
                    append(':')
                    // The value is appended through its toString, which for a JsonElement is its
                    // JSON text. For example, the entry "n" to JsonPrimitive(3) gives "n":3, and
                    // "name" to JsonPrimitive("x") gives "name":"x".
                    append(value)
                }
            }
            // Turns a KClass into its fully qualified name with Koin's getFullName. The argument
            // must be a KClass, or the cast throws.
            6 -> (p1 as KClass<*>).getFullName()
            // Steps the navigation back by one destination.
            7 -> {
                (p1 as NavHostController).popBackStack()
                // The Boolean from popBackStack, which says whether anything was popped, is
                // dropped. On an empty back stack nothing changes and the branch still returns
                // Unit.
                Unit
            }
            // Opens the offline settings screen with whichever action starts from the current
            // screen.
            8 -> {
                val navController = p1 as NavHostController
                // currentDestination is null before a graph is set, so the id is null and matches
                // neither case.
                val currentDestinationId = navController.currentDestination?.id
                // Each action id belongs to its own source destination. Navigating with an action
                // that cannot be reached from the current destination makes the NavController
                // throw IllegalArgumentException, which is why the source screen is checked first.
                if (currentDestinationId == R.id.settingsFragment) {
                    navController.navigate(R.id.action_settings_to_offlineSettings, null)
                } else if (currentDestinationId == R.id.discoverFragment) {
                    navController.navigate(R.id.action_discoverFragment_to_offlineSettings, null)
                }
                // From any other destination, or with none, the branch does nothing and returns
                // Unit.
                Unit
            }
            // The argument must be an Activity, because it both checks and starts the intents.
            9 -> {
                val context = p1 as Activity
                // Open the store app listing, falling back to the web listing
                val marketUrl = "market://details?id=com.example.roadapp"
                // NO_HISTORY keeps the listing screen off the back stack once the user leaves it.
                // NEW_DOCUMENT together with MULTIPLE_TASK opens it as its own entry in recents,
                // separate from this app's task.
                val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                // The market intent starts only when Trace.canHandle returns true for it.
                // Otherwise control moves to the web intent.
                if (Trace.canHandle(context, rateIntent)) {
                    context.startActivity(rateIntent)
                } else {
                    // The fallback intent carries none of the flags set on the market intent.
                    val webUrl = "https://play.google.com/store/apps/details?id=com.example.roadapp"
                    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                    // If Trace.canHandle also rejects the web intent, the branch ends without
                    // starting anything and without an error.
                    if (Trace.canHandle(context, webIntent)) {
                        context.startActivity(webIntent)
                    }
                }
                Unit
            }
            // Closes only the given Activity. Branch 14 closes the whole task affinity instead.
            10 -> {
                val context = p1 as Activity
                context.finish()
                Unit
            }
            // Opens the chat list, but only when the current screen is the settings screen.
            11 -> {
                val navController = p1 as NavHostController
                val currentDestinationId = navController.currentDestination?.id
                // Any other destination, or a null one, leaves navigation untouched. This guard
                // keeps the settings-only action from being fired on a screen it does not start
                // from.
                if (currentDestinationId == R.id.settingsFragment) navController.navigate(R.id.action_settings_to_chats, null)
                Unit
            }
            // Declares the app-level definitions in a Koin module. A single gives one shared
            // instance per Koin container, built when first resolved. A factory builds a new
            // instance on every request, so state held by a factory-built object is never shared
            // between requests.
            12 -> {
                val lambda1 = p1 as Module
                // A single, so every resolver gets the same TruckerApplicationViewModel.
                // MainActivityViewModel further down is a factory and is not shared this way.
                lambda1.single<TruckerApplicationViewModel>(definition = AppModuleSingleOf(0))
                lambda1.single<WorkManagerImpl>(definition = AppModuleLambda1(0))
                // ApplicationId and the value types after it, down to Device, are singles, so each
                // is built once and then reused for the life of the container.
                lambda1.single<ApplicationId>(definition = AppModuleLambda1(11))
                lambda1.single<ApplicationVersion>(definition = AppModuleLambda1(12))
                lambda1.single<Fingerprint>(definition = AppModuleLambda1(13))
                lambda1.single<BuildType>(definition = AppModuleLambda1(14))
                lambda1.single<DevToolsConfig>(definition = AppModuleLambda1(15))
                lambda1.single<DeepLinkHost>(definition = AppModuleLambda1(16))
                lambda1.single<AndroidVersion>(definition = AppModuleLambda1(6))
                lambda1.single<Device>(definition = AppModuleLambda1(7))
                lambda1.single<MainActivityLifecycle>(definition = AppModuleSingleOf(11))
                // bind adds the interface as a second lookup key for the same definition.
                // Resolving NavigationDestinationController therefore returns the very same
                // singleton as NavigationDestinationControllerImpl, and both views share its
                // state.
                lambda1.single<NavigationDestinationControllerImpl>(definition = AppModuleSingleOf(12)) bind NavigationDestinationController::class
                lambda1.single<BottomNavigationVisibilityControllerImpl>(definition = AppModuleSingleOf(13)) bind BottomNavigationVisibilityController::class
                lambda1.single<BottomNavigationRepositoryImpl>(definition = AppModuleSingleOf(14)) bind BottomNavigationRepository::class
                // The binds list that follows holds two different ChatNavigation interfaces, the
                // second written fully qualified because the short name is already imported. Both
                // resolve to the same Navigation singleton.
                lambda1.single<EdgeToEdgeControllerImpl>(definition = AppModuleSingleOf(15)) bind EdgeToEdgeController::class
                // One Navigation instance serves every feature navigation interface
                lambda1.single<Navigation>(definition = AppModuleSingleOf(16)) binds listOf(
                    AddPlaceNavigation::class,
                    AppRatingNavigation::class,
                    AppUpdateNavigation::class,
                    BottomNavigation::class,
                    ChatNavigation::class,
                    trucker.feature.chat.domain.ChatNavigation::class,
                    CheapestFuelNavigation::class,
                    DebugNavigation::class,
                    DiscoverNavigation::class,
                    DisplayNavigation::class,
                    DriverProfileNavigation::class,
                    FavoriteDefinitionNavigation::class,
                    FavoriteListNavigation::class,
                    FeedbackNavigation::class,
                    GuidanceFeatureNavigation::class,
                    GuidanceNavigation::class,
                    GuidanceSearchNavigation::class,
                    GuidanceSettingsNavigation::class,
                    HeadsUpNavigation::class,
                    IntentParamsNavigation::class,
                    JobApplyNavigation::class,
                    JobBoardNavigation::class,
                    JobIntentNavigation::class,
                    JobListNavigation::class,
                    LandingNavigation::class,
                    LegalNavigation::class,
                    LocationNavigation::class,
                    MapSettingsNavigation::class,
                    NotificationNavigation::class,
                    OfflineNavigation::class,
                    ParkingAvailabilityNavigation::class,
                    PlaceDetailNavigation::class,
                    PlaceNavigation::class,
                    PlaceRefinementNavigation::class,
                    PoiDetailsNavigation::class,
                    PoiReviewsNavigation::class,
                    ProfileVerificationNavigation::class,
                    ReportManagementNavigation::class,
                    ReportNavigation::class,
                    ResumeGuidanceNavigation::class,
                    RouteCalculationNavigation::class,
                    RouteDefinitionNavigation::class,
                    RoutePlanNavigation::class,
                    RouteSelectionNavigation::class,
                    SavedNavigation::class,
                    SettingsNavigation::class,
                    ShareNavigation::class,
                    SpeedNavigation::class,
                    TruckSpecNavigation::class,
                    UseLocationNavigation::class,
                    WeighStationNavigation::class
                )
                // Registered as a factory, so each injection of ResourceStringFormat gets a fresh
                // instance.
                lambda1.factory<ResourceStringFormat>(definition = AppModuleLambda1(8))
                // A factory combined with bind: a request for either LauncherActivityProviderImpl
                // or LauncherActivityProvider builds a new object, and the two requests never
                // share one.
                lambda1.factory<LauncherActivityProviderImpl>(definition = AppModuleSingleOf(2)) bind LauncherActivityProvider::class
                lambda1.factory<AppLoggerUseCaseLogIntent>(definition = AppModuleSingleOf(3))
                lambda1.factory<AppLoggerUseCaseLogEvent>(definition = AppModuleSingleOf(4))
                lambda1.factory<BottomNavigationUseCaseSetup>(definition = AppModuleSingleOf(5))
                lambda1.factory<BottomNavigationUseCaseObserveHide>(definition = AppModuleSingleOf(6))
                lambda1.factory<BottomNavigationUseCaseObserve>(definition = AppModuleSingleOf(7))
                lambda1.factory<BottomNavigationUseCaseSelect>(definition = AppModuleSingleOf(8))
                lambda1.factory<BottomNavigationUseCaseGoToExplore>(definition = AppModuleSingleOf(9))
                lambda1.factory<EdgeToEdgeUseCaseSetup>(definition = AppModuleSingleOf(10))
                lambda1.factory<NavigateScreenUseCaseSetup>(definition = AppModuleSingleOf(1))
                // A factory, so each request builds a new MainActivityViewModel, and whoever
                // receives it controls how long it lives.
                lambda1.factory<MainActivityViewModel>(definition = AppModuleSingleOf(17))
                // Both of these AnalyticEventProcessor singles have the same type key. The
                // TypeQualifier built from an event class tells them apart, so a lookup must pass
                // the same qualifier, for example TypeQualifier(AppEventOpen::class) for the
                // second one. Without qualifiers the two definitions would collide on one key.
                lambda1.single<AnalyticEventProcessor<*>>(qualifier = TypeQualifier(AppIntentEvent::class), definition = AppModuleLambda1(9))
                lambda1.single<AnalyticEventProcessor<*>>(qualifier = TypeQualifier(AppEventOpen::class), definition = AppModuleLambda1(10))
                Unit
            }
            // Declares the analytics module. Repositories and loggers are singles shared by every
            // consumer, and the five analytic use cases are factories built per request.
            13 -> {
                val lambda1 = p1 as Module
                // Registered only under its own class, so consumers must ask for
                // AnalyticRepositoryImpl itself. Requesting an interface would not find it.
                lambda1.single<AnalyticRepositoryImpl>(definition = AppModuleLambda1(17))
                lambda1.single<FirestoreRepositoryImpl>(definition = AppModuleLambda1(18)) bind FirestoreRepository::class
                lambda1.single<InstallReferrer>(definition = AppModuleLambda1(19))
                // UserIdRepositoryImpl and the repository after it are bound to their interfaces,
                // so resolving either type gives the one shared instance.
                lambda1.single<UserIdRepositoryImpl>(definition = AppModuleSingleOf(23)) bind UserIdRepository::class
                lambda1.single<AppsFlyerRepositoryImpl>(definition = AppModuleSingleOf(24)) bind AppsFlyerRepository::class
                lambda1.single<FacebookLogger>(definition = AppModuleSingleOf(25))
                lambda1.single<FirebaseAnalyticLogger>(definition = AppModuleSingleOf(26))
                lambda1.single<RouteDumpIdLogger>(definition = AppModuleSingleOf(27))
                // The use cases from here down are factories, so each injection gets a new
                // instance built from the current singles.
                lambda1.factory<AnalyticUseCaseLoadUserId>(definition = AppModuleSingleOf(18))
                lambda1.factory<AnalyticUseCaseCreateReportId>(definition = AppModuleSingleOf(19))
                lambda1.factory<AnalyticUseCaseInitialize>(definition = AppModuleSingleOf(20))
                lambda1.factory<AnalyticUseCaseLogEvent>(definition = AppModuleSingleOf(21))
                lambda1.factory<AnalyticUseCaseSendAnalyticData>(definition = AppModuleSingleOf(22))
                Unit
            }
            // finishAffinity closes this activity and every activity below it in the current task
            // that shares its affinity. Branch 10 closes only the single activity.
            14 -> {
                (p1 as Activity).finishAffinity()
                Unit
            }
            // Hides the soft keyboard attached to the activity's window.
            15 -> {
                val context = p1 as Activity
                // getSystemService can return null, and the safe call on the next line turns that
                // case into a no-op.
                val imm = context.getSystemService(InputMethodManager::class.java)
                // Uses the decor view's window token so the keyboard of the whole window is
                // targeted. Flags of 0 ask for the keyboard to be hidden without conditions.
                imm?.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
                Unit
            }
            16 -> {
                // The argument must be an Activity whose window already has a decor view.
                val activity = p1 as Activity
                val decorView = activity.window.decorView
                // postDelayed queues AsyncSink3(activity, 6) to run on the view's thread no sooner
                // than 150 ms later. The branch returns Unit at once, before that runnable has
                // run.
                decorView.postDelayed(AsyncSink3(activity, 6), 150L)
                Unit
            }
            // Refreshes the picture-in-picture parameters for the given activity. This is the
            // branch chosen by the secondary constructor.
            17 -> {
                val activity = p1 as Activity
                // The system feature check skips the call entirely on devices that report no
                // picture-in-picture support.
                if (activity.packageManager.hasSystemFeature("android.software.picture_in_picture")) {
                    // Any Exception from the update is caught and passed with a message to
                    // ViewTree.logFirebase. It never reaches the caller, and the branch still
                    // returns Unit.
                    try {
                        PiPControllerImpl.updatePictureInPictureParams(activity)
                    } catch (e: Exception) {
                        ViewTree.logFirebase("updatePictureInPictureParams failed", e)
                    }
                }
                Unit
            }
            // Opens the system location settings screen.
            18 -> {
                val context = p1 as Activity
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // The screen is started only when Trace.canHandle returns true. Otherwise the
                // branch silently does nothing.
                if (Trace.canHandle(context, intent)) {
                    context.startActivity(intent)
                }
                Unit
            }
            // Opens the system details page for this app.
            19 -> {
                val context = p1 as Activity
                // The package: URI built from the activity's packageName points the settings
                // screen at this app itself. setFlags then replaces all flags, so NEW_TASK ends up
                // as the only one.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Unlike branch 18, this start is not gated by Trace.canHandle.
                context.startActivity(intent)
                Unit
            }
            20 -> {
                // This cast stands alone as a statement, so Kotlin smart-casts p1 to Module for
                // the rest of the branch. That is what lets with(p1) call single and factory
                // directly.
                p1 as Module

                // Declares the device controllers as singles bound to their interfaces, followed
                // by factories for the use cases that wrap them.
                with(p1) {
                    // Each controller here is bound to its interface, so the Impl and the
                    // interface resolve to the same shared instance.
                    single<ScreenControllerImpl>(definition = ChatModuleFactoryOf(10)) bind ScreenController::class
                    single<AppControllerImpl>(definition = ChatModuleFactoryOf(11)) bind AppController::class
                    single<KeyboardControllerImpl>(definition = ChatModuleFactoryOf(12)) bind KeyboardController::class
                    single<PiPControllerImpl>(definition = ChatModuleFactoryOf(13)) bind PiPController::class
                    single<SettingControllerImpl>(definition = ChatModuleFactoryOf(14)) bind SettingController::class
                    single<UiMessageControllerImpl>(definition = ChatModuleFactoryOf(15)) bind UiMessageController::class
                    // From here on, each use case is a factory, built anew on every request.
                    factory<AppUseCaseCloseApp>(definition = ChatModuleFactoryOf(1))
                    factory<AppUseCaseRestartApp>(definition = ChatModuleFactoryOf(2))
                    factory<KeyboardUseCaseShow>(definition = ChatModuleFactoryOf(3))
                    factory<KeyboardUseCaseHide>(definition = ChatModuleFactoryOf(4))
                    factory<PiPUseCaseObservePiPMode>(definition = ChatModuleFactoryOf(5))
                    factory<PiPUseCaseObserveUserLeaveHint>(definition = ChatModuleFactoryOf(6))
                    factory<PiPUseCaseEnterPiPMode>(definition = ChatModuleFactoryOf(7))
                    factory<ScreenUseCaseLockScreenOn>(definition = ChatModuleFactoryOf(8))
                    factory<ScreenUseCaseReleaseLockScreenOn>(definition = ChatModuleFactoryOf(9))
                    // These last two factories take their definition objects from
                    // AppModuleSingleOf instead of ChatModuleFactoryOf.
                    factory<ScreenUseCaseObservePortrait>(definition = AppModuleSingleOf(28))
                    factory<ShowUiMessageUseCaseDisplaySnack>(definition = AppModuleSingleOf(29))
                }
                Unit
            }
            21 -> {
                // The helper returns Unit, so this branch gives Unit like the other module
                // branches.
                registerChatModule(p1 as Module)
            }
            22 -> {
                registerChatStoreModule(p1 as Module)
            }
            23 -> {
                registerConfigModule(p1 as Module)
            }
            24 -> {
                registerConnectionModule(p1 as Module)
            }
            25 -> {
                // The argument must be a Koin Module, or this cast throws.
                val module = p1 as Module

                with(module) {
                    // A single Custom Tabs controller, reachable through its interface or its own
                    // class, is shared by every CustomTabsUseCaseOpenUrl, which is created per
                    // request.
                    single<CustomTabsControllerImpl>(definition = ChatModuleSingleOf(22)) bind CustomTabsController::class
                    factory<CustomTabsUseCaseOpenUrl>(definition = ChatModuleSingleOf(21))
                }
                Unit
            }
            26 -> {
                registerDateTimeModule(p1 as Module)
            }
            27 -> {
                registerDevToolsModule(p1 as Module)
            }
            28 -> {
                registerDiscoverCommonModule(p1 as Module)
            }
            else -> {
                // Declares the discover filter definitions. Any classId without its own case lands
                // here, so p1 must be a Module or the cast throws.
                val lambda1 = p1 as Module
                // The three filter repositories are singles bound to their interfaces, so every
                // filter use case below sees the same selection and marker state.
                lambda1.single<SelectedFiltersRepositoryImpl>(definition = DevToolsModuleSingleOf(27)) bind SelectedFiltersRepository::class
                lambda1.single<HideDiscoverMarkersRepositoryImpl>(definition = DevToolsModuleSingleOf(28)) bind HideDiscoverMarkersRepository::class
                lambda1.single<FilteredPoiRepositoryImpl>(definition = DevToolsModuleSingleOf(29)) bind FilteredPoiRepository::class
                // The filter use cases, converter and formatters from here on are factories, each
                // built anew on every request.
                lambda1.factory<SelectedFiltersUseCaseObserve>(definition = DevToolsModuleSingleOf(18))
                lambda1.factory<SelectedFiltersUseCaseLoad>(definition = DevToolsModuleSingleOf(19))
                lambda1.factory<SelectedFiltersUseCaseSelect>(definition = DevToolsModuleSingleOf(20))
                lambda1.factory<SelectedFiltersUseCaseClear>(definition = DevToolsModuleSingleOf(21))
                lambda1.factory<DiscoverFilterUseCaseObserve>(definition = DevToolsModuleSingleOf(22))
                lambda1.factory<DiscoverFilterUseCaseClear>(definition = DevToolsModuleSingleOf(23))
                lambda1.factory<DiscoverFilterUseCaseRequestPoiUpdates>(definition = DevToolsModuleSingleOf(24))
                lambda1.factory<HideDiscoverMarkersUseCaseObserve>(definition = DevToolsModuleSingleOf(25))
                lambda1.factory<HideDiscoverMarkersUseCaseToggle>(definition = DevToolsModuleSingleOf(26))
                lambda1.factory<DefaultFilterUseCaseObserve>(definition = DevToolsModuleSingleOf(13))
                lambda1.factory<FilterItemConverter>(definition = DevToolsModuleSingleOf(14))
                lambda1.factory<FilterNameFormat>(definition = DevToolsModuleSingleOf(15))
                lambda1.factory<FilterIconFormat>(definition = DevToolsModuleSingleOf(16))
                lambda1.factory<FilterToCriteriaFormat>(definition = DevToolsModuleSingleOf(17))
                // Qualified by DiscoverFilterEvent, the same way the processors in branch 12 are
                // qualified, so it is a separate definition from the other AnalyticEventProcessor
                // singles.
                lambda1.single<AnalyticEventProcessor<*>>(qualifier = TypeQualifier(DiscoverFilterEvent::class), definition = AppModuleLambda1(24))
                Unit
            }
        }
    }

    /**
     * Declares the chat module. The two repositories are singles, so every chat use case shares
     * one chat-id store and one pending-message store. The use cases are factories.
     */
    private fun registerChatModule(module: Module) {
        // Bound, so a request for ChatIdRepository returns this same shared ChatIdRepositoryImpl.
        module.single<ChatIdRepositoryImpl>(definition = ChatModuleSingleOf(0)) bind ChatIdRepository::class
        module.single<PendingMessageRepositoryImpl>(definition = ChatModuleSingleOf(1)) bind PendingMessageRepository::class
        // Every chat use case is a factory, built per request from the shared repositories.
        module.factory<ChatUseCaseObserveChats>(definition = ChatModuleFactoryOf(0))
        module.factory<ChatUseCaseObserveMessages>(definition = ChatModuleFactoryOf(22))
        module.factory<ChatUseCaseObservePendingMessages>(definition = ChatModuleFactoryOf(23))
        module.factory<ChatUseCaseLoadChatId>(definition = ChatModuleFactoryOf(24))
        module.factory<ChatUseCaseOpen>(definition = ChatModuleFactoryOf(25))
        module.factory<ChatUseCaseStoreChatId>(definition = ChatModuleFactoryOf(26))
        module.factory<ChatUseCaseLoadActiveChat>(definition = ChatModuleFactoryOf(27))
        module.factory<ChatUseCaseResetChatId>(definition = ChatModuleFactoryOf(28))
        module.factory<ChatUseCaseSendMessage>(definition = ChatModuleFactoryOf(29))
        module.factory<ChatUseCaseReSendMessage>(definition = ChatModuleFactoryOf(16))
        module.factory<ChatUseCaseObserveUnreadMessageCount>(definition = ChatModuleFactoryOf(17))
        module.factory<ChatUseCaseObserveJobAdviserUnreadMessageCount>(definition = ChatModuleFactoryOf(18))
        module.factory<ChatUseCaseResetUnreadMessages>(definition = ChatModuleFactoryOf(19))
        module.factory<ChatUseCaseApplyOffer>(definition = ChatModuleFactoryOf(20))
        module.factory<ChatUseCaseSendMessageToStore>(definition = ChatModuleFactoryOf(21))
        // A third qualified AnalyticEventProcessor single, keyed by JobOfferAppliedMessagesEvent,
        // so it does not clash with the others.
        module.single<AnalyticEventProcessor<*>>(qualifier = TypeQualifier(JobOfferAppliedMessagesEvent::class), definition = AppModuleLambda1(20))
    }

    /**
     * Declares the chat store module: one ChatRepositoryImpl single, also reachable as
     * ChatRepository, plus seven store use cases built per request.
     */
    private fun registerChatStoreModule(module: Module) {
        module.single<ChatRepositoryImpl>(definition = ChatModuleSingleOf(9)) bind ChatRepository::class
        // Each store use case is a factory, and every one of them gets the same shared repository.
        module.factory<ChatStoreUseCaseObserveChats>(definition = ChatModuleSingleOf(2))
        module.factory<ChatStoreUseCaseObserveMessages>(definition = ChatModuleSingleOf(3))
        module.factory<ChatStoreUseCaseSendMessage>(definition = ChatModuleSingleOf(4))
        module.factory<ChatStoreUseCaseObserveUnreadMessageCount>(definition = ChatModuleSingleOf(5))
        module.factory<ChatStoreUseCaseObserveJobAdviserUnreadMessageCount>(definition = ChatModuleSingleOf(6))
        module.factory<ChatStoreUseCaseLatestMessage>(definition = ChatModuleSingleOf(7))
        module.factory<ChatStoreUseCaseLastOnlineTimestamp>(definition = ChatModuleSingleOf(8))
    }

    /**
     * Declares the config module, with the local and remote repositories as singles bound to their
     * interfaces and eight config use cases as factories.
     */
    private fun registerConfigModule(module: Module) {
        // A single, so every local-config use case reads and writes through one
        // LocalConfigRepositoryImpl.
        module.single<LocalConfigRepositoryImpl>(definition = AppModuleLambda1(21)) bind LocalConfigRepository::class
        module.single<RemoteConfigRepositoryImpl>(definition = AppModuleLambda1(22)) bind RemoteConfigRepository::class
        // The config use cases from here down are factories built per request.
        module.factory<ConfigUseCaseInitialize>(definition = ChatModuleSingleOf(10))
        module.factory<ConfigUseCaseBooleanParam>(definition = ChatModuleSingleOf(11))
        module.factory<ConfigUseCaseLongParam>(definition = ChatModuleSingleOf(12))
        module.factory<ConfigUseCaseStringParam>(definition = ChatModuleSingleOf(13))
        module.factory<ConfigUseCaseGetAll>(definition = ChatModuleSingleOf(14))
        module.factory<LocalConfigUseCaseObserve>(definition = ChatModuleSingleOf(15))
        module.factory<LocalConfigUseCaseStore>(definition = ChatModuleSingleOf(16))
        module.factory<LocalConfigUseCaseClear>(definition = ChatModuleSingleOf(17))
    }

    /**
     * Declares the connection module: a shared connection repository and two use cases built per
     * request.
     */
    private fun registerConnectionModule(module: Module) {
        module.single<SystemConnectionRepositoryImpl>(definition = ChatModuleSingleOf(20)) bind SystemConnectionRepository::class
        // ConnectivityManager is registered as a factory, so its definition runs again on every
        // request for it.
        module.factory<ConnectivityManager>(definition = AppModuleLambda1(23))
        // ConnectionUseCaseObserve and ConnectionUseCaseLoad are factories that draw on the shared
        // repository.
        module.factory<ConnectionUseCaseObserve>(definition = ChatModuleSingleOf(18))
        module.factory<ConnectionUseCaseLoad>(definition = ChatModuleSingleOf(19))
    }

    /**
     * Declares two singles: one DateTimeFormat shared by every consumer, and the time zone
     * resolver, reachable as its Impl or through TimeZoneResolverRepository.
     */
    private fun registerDateTimeModule(module: Module) {
        module.single<DateTimeFormat>(definition = ChatModuleSingleOf(23))
        // Bound, so a request for TimeZoneResolverRepository returns this same Impl.
        module.single<TimeZoneResolverRepositoryImpl>(definition = ChatModuleSingleOf(24)) bind TimeZoneResolverRepository::class
    }

    /**
     * Declares the dev tools module: three singles bound to their interfaces, plus use cases built
     * per request.
     */
    private fun registerDevToolsModule(module: Module) {
        // Every dev tools use case resolves this same DevToolsRepositoryImpl through
        // DevToolsRepository.
        module.single<DevToolsRepositoryImpl>(definition = DevToolsModuleSingleOf(0)) bind DevToolsRepository::class
        module.single<DevToolsSettingsRepositoryImpl>(definition = DevToolsModuleSingleOf(3)) bind DevToolsSettingsRepository::class
        module.single<DevToolsConfigRepositoryImpl>(definition = DevToolsModuleSingleOf(4)) bind DevToolsConfigRepository::class
        // The dev tools settings and dev tools use cases from here down are factories.
        module.factory<DevToolsSettingsUseCaseObserve>(definition = ChatModuleSingleOf(25))
        module.factory<DevToolsSettingsUseCaseLoad>(definition = ChatModuleSingleOf(26))
        module.factory<DevToolsSettingsUseCaseEnable>(definition = ChatModuleSingleOf(27))
        module.factory<DevToolsSettingsUseCaseDisable>(definition = ChatModuleSingleOf(28))
        module.factory<DevToolsUseCaseObserve>(definition = ChatModuleSingleOf(29))
        module.factory<DevToolsUseCaseLoad>(definition = DevToolsModuleSingleOf(1))
        module.factory<DevToolsUseCaseEnable>(definition = DevToolsModuleSingleOf(2))
    }

    /**
     * Declares the shared discover state: three singles bound to interfaces, plus use cases built
     * per request.
     */
    private fun registerDiscoverCommonModule(module: Module) {
        module.single<DiscoverMapOutlookRepositoryImpl>(definition = DevToolsModuleSingleOf(10)) bind DiscoverMapOutlookRepository::class
        // The interface bound here is DiscoverModeRepository, not a name matching the Impl, so a
        // request for DiscoverModeRepository returns this DiscoverStateRepositoryImpl singleton.
        module.single<DiscoverStateRepositoryImpl>(definition = DevToolsModuleSingleOf(11)) bind DiscoverModeRepository::class
        module.single<DiscoverBottomSheetRepositoryImpl>(definition = DevToolsModuleSingleOf(12)) bind DiscoverBottomSheetRepository::class
        // The discover mode and bottom sheet use cases from here down are factories over the
        // shared repositories.
        module.factory<DiscoverModeUseCaseStore>(definition = DevToolsModuleSingleOf(5))
        module.factory<DiscoverModeUseCaseObserve>(definition = DevToolsModuleSingleOf(6))
        module.factory<DiscoverModeUseCaseLoad>(definition = DevToolsModuleSingleOf(7))
        module.factory<DiscoverBottomSheetUseCaseStore>(definition = DevToolsModuleSingleOf(8))
        module.factory<DiscoverBottomSheetUseCaseObserve>(definition = DevToolsModuleSingleOf(9))
    }
}
