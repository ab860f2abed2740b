package trucker.common.job.offer.di

import org.koin.dsl.module
import trucker.common.hud.di.HudModuleJobOfferRegistration

/**
 * The job board and the job offers of the adviser chat: repositories, the jobs API resource and the
 * applied-jobs depot are singles, the use cases factories (see HudModuleJobOfferRegistration,
 * where R8 left them). The workers inject JobBoardRemoteRepositoryImpl and JobOfferRepositoryImpl.
 */
val jobOfferCommonModule = module {
    HudModuleJobOfferRegistration().invoke(this)
}
