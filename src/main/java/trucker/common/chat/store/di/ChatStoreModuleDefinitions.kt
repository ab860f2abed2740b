/*
 * Applied to a Koin module, it adds the chat store bindings. bind makes ChatRepository resolve to
 * the same single, so every use case factory shares one repository.
 */
package trucker.common.chat.store.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.chat.store.data.ChatRepositoryImpl
import trucker.common.chat.store.domain.ChatRepository
import trucker.common.chat.store.domain.ChatStoreUseCase

/**
 * One ChatRepositoryImpl single, also reachable as ChatRepository, plus the seven store use cases
 * built per request.
 */
object ChatStoreModuleDefinitions : (Module) -> Unit {
    /**
     * with returns its last expression, so the trailing Unit gives invoke the Unit result the
     * function type requires.
     */
    override fun invoke(module: Module) = with(module) {
        single { ChatRepositoryImpl(get(), get()) } bind ChatRepository::class
        factory { ChatStoreUseCase.ObserveChats(get()) }
        factory { ChatStoreUseCase.ObserveMessages(get()) }
        factory { ChatStoreUseCase.SendMessage(get()) }
        factory { ChatStoreUseCase.ObserveUnreadMessageCount(get()) }
        factory { ChatStoreUseCase.ObserveJobAdviserUnreadMessageCount(get()) }
        factory { ChatStoreUseCase.LatestMessage(get()) }
        factory { ChatStoreUseCase.LastOnlineTimestamp(get()) }
        Unit
    }
}
