/*
 * Builds one of thirty objects for Koin injection, chosen by the integer given at construction.
 * Koin calls invoke with the current Scope, the when on classId picks a branch, and most branches
 * ask that scope for their constructor arguments with get before returning the new object as Any.
 * The branches cover chat closing and view models, weigh-station repositories, app-rating use
 * cases and debug and usage-stats code. Some branches consume what others build: id 10 asks for
 * the use cases of ids 4, 5 and 6, and id 15 for the formatters of ids 12 to 14.
 */
package trucker.feature.chat.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.chat.domain.ChatUseCase.ApplyOffer
import trucker.common.chat.domain.ChatUseCase.ObserveChats
import trucker.common.chat.domain.ChatUseCase.ObserveMessages
import trucker.common.chat.domain.ChatUseCase.ObservePendingMessages
import trucker.common.chat.domain.ChatUseCase.Open
import trucker.common.chat.domain.ChatUseCase.ReSendMessage
import trucker.common.chat.domain.ChatUseCase.ResetChatId
import trucker.common.chat.domain.ChatUseCase.SendMessage
import trucker.common.config.domain.ConfigUseCase
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.fuel.domain.FuelUseCase
import trucker.common.place.data.db.LocalPoiResource
import trucker.common.place.domain.PoiUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.common.weigh.station.data.LastTimeWeighStationStatusUpdatedRepositoryImpl
import trucker.common.weigh.station.data.WeighStationStatusRemoteRepositoryImpl
import trucker.common.weigh.station.data.WeighStationStatusRemoteResource
import trucker.feature.app.rating.data.RatingBoosterRepositoryImpl
import trucker.feature.app.rating.device.ReviewControllerImpl
import trucker.feature.app.rating.domain.AppRatingNavigation
import trucker.feature.app.rating.domain.RatingBoosterRepository
import trucker.feature.app.rating.domain.RatingBoosterUseCase
import trucker.feature.app.rating.domain.ReviewController
import trucker.feature.app.rating.presentation.RatingBoosterViewModel
import trucker.feature.chat.domain.ChatNavigation
import trucker.feature.chat.domain.ChatUseCase.Close
import trucker.feature.chat.list.presentation.ChatDescriptionFormat
import trucker.feature.chat.list.presentation.ChatIconFormat
import trucker.feature.chat.list.presentation.ChatLabelFormat
import trucker.feature.chat.list.presentation.ChatListViewModel
import trucker.feature.chat.presentation.ChatViewModel
import trucker.feature.debug.data.FirebaseUserRepositoryImpl
import trucker.feature.debug.data.HereSdkInformationRepositoryImpl
import trucker.feature.debug.data.PlaceDatabaseRepositoryImpl
import trucker.feature.debug.data.UsageStatsRepositoryImpl
import trucker.feature.debug.domain.DebugNavigation
import trucker.feature.debug.domain.DebugUseCase
import trucker.feature.debug.domain.FirebaseUserRepository
import trucker.feature.debug.domain.HereSdkInformationRepository
import trucker.feature.debug.domain.PlaceDatabaseRepository
import trucker.feature.debug.domain.UsageStatsRepository
import trucker.feature.debug.domain.UsageStatsUseCase
import trucker.library.activity.device.ActivityQueue
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.text.system.ResourceStringFormat

// ChatModule
class ChatDefinition(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
   /**
    * The scope arrives as the Koin receiver and only classId picks the result, so one instance
    * always yields the same kind of object, newly constructed on each call.
    */
   override fun invoke(receiver: Scope, parameters: ParametersHolder): Any {
      // Ids 0 through 28 have their own branches; any other value, such as 29 or -1, falls to else
      // and builds a UsageStatsRepositoryImpl instead of failing.
      return when (classId) {
         0 -> {
            val scope = receiver
            // This is the chat feature's Close, and id 11 requests this same type for
            // ChatViewModel; each get fails with a Koin error if its type has no definition in the
            // scope.
            Close(keyboardHide = scope.get<KeyboardUseCase.Hide>(), resetId =
            scope.get<ResetChatId>(), navigation = scope.get<ChatNavigation>())
         }
         1 -> {
            val scope = receiver
            // Ids 1, 8 and the else branch all build repositories over the same SettingsStorage
            // type.
            LastTimeWeighStationStatusUpdatedRepositoryImpl(storage = scope.get<SettingsStorage>())
         }
         2 -> {
            val scope = receiver
            WeighStationStatusRemoteRepositoryImpl(resource =
            scope.get<WeighStationStatusRemoteResource>())
         }
         3 -> {
            val scope = receiver
            // The repository argument is requested as the RatingBoosterRepository interface, not
            // the RatingBoosterRepositoryImpl that id 8 builds, so it resolves only if that
            // interface is bound in the scope.
            RatingBoosterUseCase.NeedToShow(log = scope.get<AnalyticUseCase.LogEvent>(), isEnable =
            scope.get<ConfigUseCase.BooleanParam>(), repository =
            scope.get<RatingBoosterRepository>())
         }
         4 -> {
            val scope = receiver
            // Rate is the only rating action that also takes a ReviewController; id 9 builds
            // ReviewControllerImpl over the ActivityQueue.
            RatingBoosterUseCase.Rate(navigation = scope.get<AppRatingNavigation>(), log =
            scope.get<AnalyticUseCase.LogEvent>(), wasShown =
            scope.get<RatingBoosterUseCase.WasShown>(), reviewController =
            scope.get<ReviewController>())
         }
         5 -> {
            val scope = receiver
            // NotSatisfied takes the same navigation, logging and WasShown arguments as Rate,
            // minus the review controller.
            RatingBoosterUseCase.NotSatisfied(navigation = scope.get<AppRatingNavigation>(), log =
            scope.get<AnalyticUseCase.LogEvent>(), wasShown =
            scope.get<RatingBoosterUseCase.WasShown>())
         }
         6 -> {
            val scope = receiver
            // Close repeats the argument set of NotSatisfied.
            RatingBoosterUseCase.Close(navigation = scope.get<AppRatingNavigation>(), log =
            scope.get<AnalyticUseCase.LogEvent>(), wasShown =
            scope.get<RatingBoosterUseCase.WasShown>())
         }
         7 -> {
            val scope = receiver
            // WasShown wraps the same repository type as NeedToShow, and ids 4 to 6 receive it
            // through get.
            RatingBoosterUseCase.WasShown(repository = scope.get<RatingBoosterRepository>())
         }
         8 -> {
            val scope = receiver
            RatingBoosterRepositoryImpl(storage = scope.get<SettingsStorage>())
         }
         9 -> {
            val scope = receiver
            ReviewControllerImpl(queue = scope.get<ActivityQueue>())
         }
         10 -> {
            val scope = receiver
            // The three rating use cases come from ids 4, 5 and 6.
            RatingBoosterViewModel(rate = scope.get<RatingBoosterUseCase.Rate>(), notSatisfied =
            scope.get<RatingBoosterUseCase.NotSatisfied>(), close =
            scope.get<RatingBoosterUseCase.Close>())
         }
         11 -> {
            val scope = receiver
            // Seven dependencies are passed by name: five shared chat use cases, the Close from id
            // 0 and a DateTimeFormat.
            ChatViewModel(chatObserveMessages = scope.get<ObserveMessages>(), chatObservePendingMessages =
            scope.get<ObservePendingMessages>(),
                chatSendMessage = scope.get<SendMessage>(), chatReSendMessage =
                scope.get<ReSendMessage>(),
                chatApplyOffer = scope.get<ApplyOffer>(), close =
                scope.get<Close>(), format =
                scope.get<DateTimeFormat>())
         }
         // Formatters with no constructor arguments are built without touching the scope.
         12 -> ChatLabelFormat()
         13 -> ChatIconFormat()
         14 -> {
            val scope = receiver
            ChatDescriptionFormat(resourceStringFormat =
            scope.get<ResourceStringFormat>())
         }
         15 -> {
            val scope = receiver
            // The label, icon and description formatters here are those built by ids 12, 13 and
            // 14.
            ChatListViewModel(chatObserveChats = scope.get<ObserveChats>(), chatOpen =
            scope.get<Open>(), chatLabelFormat =
            scope.get<ChatLabelFormat>(),
                chatIconFormat = scope.get<ChatIconFormat>(), description =
                scope.get<ChatDescriptionFormat>())
         }
         16 -> {
            val scope = receiver
            // Store and Observe at id 25 both wrap UsageStatsRepository, while
            // UsageStatsRepositoryImpl comes from the else branch.
            UsageStatsUseCase.Store(repository = scope.get<UsageStatsRepository>())
         }
         17 -> {
            val scope = receiver
            // Ids 17, 18, 19 and 21 each take only DebugNavigation.
            DebugUseCase.OpenRemoteConfig(navigation = scope.get<DebugNavigation>())
         }
         18 -> {
            val scope = receiver
            DebugUseCase.OpenLocalConfig(navigation = scope.get<DebugNavigation>())
         }
         19 -> {
            val scope = receiver
            DebugUseCase.OpenUsageStats(navigation = scope.get<DebugNavigation>())
         }
         20 -> {
            val scope = receiver
            // This debug action combines the POI update and fuel-price update use cases from other
            // features.
            DebugUseCase.UpdateDatabase(poiUpdate = scope.get<PoiUseCase.UpdatePoi>(), fuelPriceUpdate =
            scope.get<FuelUseCase.UpdatePrice>())
         }
         21 -> {
            val scope = receiver
            DebugUseCase.ShowText(navigation = scope.get<DebugNavigation>())
         }
         22 -> {
            val scope = receiver
            DebugUseCase.LoadFirebaseUser(repository = scope.get<FirebaseUserRepository>())
         }
         23 -> {
            val scope = receiver
            DebugUseCase.LoadPlaceDatabase(repository = scope.get<PlaceDatabaseRepository>())
         }
         24 -> {
            val scope = receiver
            DebugUseCase.LoadHereSdkVersion(repository = scope.get<HereSdkInformationRepository>())
         }
         25 -> {
            val scope = receiver
            UsageStatsUseCase.Observe(repository = scope.get<UsageStatsRepository>())
         }
         26 -> {
            val scope = receiver
            // The Firebase user repository needs both the Auth and Firestore wrappers from the
            // scope.
            FirebaseUserRepositoryImpl(auth = scope.get<Auth>(), firestore =
            scope.get<Firestore>())
         }
         27 -> {
            val scope = receiver
            PlaceDatabaseRepositoryImpl(localPoiResource =
            scope.get<LocalPoiResource>())
         }
         // This repository takes no arguments, so the scope is not used.
         28 -> HereSdkInformationRepositoryImpl()
         else -> {
            val scope = receiver
            // Reached for every classId outside 0 to 28.
            UsageStatsRepositoryImpl(storage = scope.get<SettingsStorage>())
         }
      }
   }
}
