/*
 * Registers the chat feature's dependencies in one Koin module, binding repository interfaces to
 * their implementations and wiring the chat use cases from them. Repositories and store use cases
 * are `single`, so one instance is created per Koin container on first request and then reused.
 * Most `ChatUseCase` entries are `factory`, so each request builds a new use case around those
 * shared objects. Each `get()` is resolved by the constructor parameter's type when the definition
 * runs, not when the module is declared.
 */
package trucker.common.chat.di

import org.koin.dsl.module
import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.common.chat.data.PendingMessageRepositoryImpl
import trucker.common.chat.domain.ChatIdRepository
import trucker.common.chat.domain.ChatUseCase
import trucker.common.chat.domain.PendingMessageRepository
import trucker.common.chat.store.domain.ChatStoreUseCase

val chatCommonModule = module {
    // Bound to the interface type, so `get()` calls asking for `ChatIdRepository` receive this
    // shared instance.
    single<ChatIdRepository> { ChatIdRepositoryImpl() }
    single<PendingMessageRepository> { PendingMessageRepositoryImpl() }
    // A factory builds a fresh use case on every injection, while the repository it receives stays
    // the one `single`.
    factory { ChatUseCase.ResetChatId(get()) }
    factory { ChatUseCase.StoreChatId(get()) }
    factory { ChatUseCase.LoadChatId(get()) }
    factory { ChatUseCase.LoadActiveChat(get()) }
    // The three `get()` calls are matched by the constructor's parameter types, so their count and
    // order must follow that constructor.
    factory { ChatUseCase.ReSendMessage(get(), get(), get()) }
    factory { ChatUseCase.Open(get(), get()) }
    factory { ChatUseCase.SendMessage(get(), get(), get()) }
    factory { ChatUseCase.SendMessageToStore(get(), get()) }
    factory { ChatUseCase.ResetUnreadMessages(get()) }

    factory { ChatUseCase.ObservePendingMessages(get(), get()) }

    // Store use cases are singles, so every factory-built chat use case that depends on one shares
    // the same object.
    single { ChatStoreUseCase.ObserveChats(get()) }
    single { ChatStoreUseCase.ObserveMessages(get()) }
    single { ChatStoreUseCase.SendMessage(get()) }
    single { ChatStoreUseCase.ObserveUnreadMessageCount(get()) }
    single { ChatStoreUseCase.ObserveJobAdviserUnreadMessageCount(get()) }
    single { ChatStoreUseCase.LatestMessage(get()) }
    single { ChatStoreUseCase.LastOnlineTimestamp(get()) }
    factory { ChatUseCase.ObserveChats(get()) }
    factory { ChatUseCase.ObserveMessages(get(), get()) }
    // `ApplyOffer` takes five dependencies, and each must have a definition somewhere in the
    // loaded modules or resolution fails when it is first requested.
    factory { ChatUseCase.ApplyOffer(get(), get(), get(), get(), get()) }
    factory { ChatUseCase.ObserveJobAdviserUnreadMessageCount(get()) }
    factory { ChatUseCase.ObserveUnreadMessageCount(get()) }
}
