/*
 * Registers the share feature in a Koin module: the share controller bound to its ShareController
 * interface, four share use cases and the invite-friends view model, each built once.
 */
package trucker.feature.share.di

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.share.device.ShareControllerImpl
import trucker.feature.share.domain.ShareController
import trucker.feature.share.domain.ShareUseCase.GoBack
import trucker.feature.share.domain.ShareUseCase.ShareToEmail
import trucker.feature.share.domain.ShareUseCase.ShareToFacebook
import trucker.feature.share.domain.ShareUseCase.ShareToSms
import trucker.feature.share.presentation.ShareInviteFriendsViewModel

val shareModule = module {
    // The bind makes requests for ShareController receive this single implementation.
    singleOf(::ShareControllerImpl) { bind<ShareController>() }

    singleOf(::GoBack)
    singleOf(::ShareToSms)
    singleOf(::ShareToEmail)
    singleOf(::ShareToFacebook)

    singleOf(::ShareInviteFriendsViewModel)
}
