package trucker.feature.chat.list.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import trucker.feature.chat.list.presentation.ChatDescriptionFormat
import trucker.feature.chat.list.presentation.ChatIconFormat
import trucker.feature.chat.list.presentation.ChatLabelFormat
import trucker.feature.chat.list.presentation.ChatListViewModel

/** The message threads list (written out here: ChatListModuleKt.java builds it through a missing merged lambda). */
val chatListModule = module {
    factoryOf(::ChatLabelFormat)
    factoryOf(::ChatIconFormat)
    factoryOf(::ChatDescriptionFormat)
    viewModelOf(::ChatListViewModel)
}
