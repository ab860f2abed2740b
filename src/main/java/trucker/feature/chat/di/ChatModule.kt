/*
 * Registers the chat Close use case and ChatViewModel in one Koin module.
 */
package trucker.feature.chat.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.chat.domain.ChatUseCase.Close
import trucker.feature.chat.presentation.ChatViewModel

val chatModule: Module = module {
    // factoryOf yields a new Close per request.
    factoryOf(::Close)
    viewModelOf(::ChatViewModel)
}
