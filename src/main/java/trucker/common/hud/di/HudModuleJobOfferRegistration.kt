/*
 * Registers the job-offer, job-board, applied-job and apply-info components into a Koin module
 * passed in by the caller. Repositories, the remote resource and the depot are singletons shared
 * for the container's life, while use cases and the converter are factories, built anew on each
 * injection. Factory constructor arguments are resolved by type from the same container, so each
 * parameter type must be registered somewhere before it is first requested.
 */
package trucker.common.hud.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind

import trucker.common.job.offer.data.AppliedJobListRepositoryImpl
import trucker.common.job.offer.data.AppliedJobsDepot
import trucker.common.job.offer.data.JobApplicationConverter
import trucker.common.job.offer.data.JobApplyInfoRepositoryImpl
import trucker.common.job.offer.data.JobBoardRemoteRepositoryImpl
import trucker.common.job.offer.data.JobBoardRemoteResource
import trucker.common.job.offer.data.JobOfferRepositoryImpl
import trucker.common.job.offer.domain.AppliedJobListRepository
import trucker.common.job.offer.domain.JobApplyInfoRepository
import trucker.common.job.offer.domain.JobApplyInfoUseCase.LoadJobApplyInfo
import trucker.common.job.offer.domain.JobApplyInfoUseCase.StoreJobApplyInfo
import trucker.common.job.offer.domain.JobBoardRemoteRepository
import trucker.common.job.offer.domain.JobBoardUseCase.ApplyJob
import trucker.common.job.offer.domain.JobBoardUseCase.DriverType
import trucker.common.job.offer.domain.JobBoardUseCase.LoadJobList
import trucker.common.job.offer.domain.JobBoardUseCase.ObserveAppliedJobs
import trucker.common.job.offer.domain.JobBoardUseCase.OpenJobList
import trucker.common.job.offer.domain.JobBoardUseCase.RemoveAppliedJob
import trucker.common.job.offer.domain.JobBoardUseCase.ShowMoreUrl
import trucker.common.job.offer.domain.JobBoardUseCase.StoreAppliedJob
import trucker.common.job.offer.domain.JobBoardUseCase.ZipCode
import trucker.common.job.offer.domain.JobOfferUseCase.EnqueueApplyToOffer
import trucker.common.job.offer.domain.JobOfferUseCase.EnqueueMarkOfferPresented
import trucker.common.job.offer.domain.JobOfferUseCase.LatestJobOffer
import trucker.common.job.offer.domain.JobOfferUseCase.LoadJobAdviserChatId
import trucker.common.job.offer.domain.JobOfferUseCase.ObserveAvailable

/**
 * Implementing Function1 lets callers apply this registration like a function, passing the module
 * to fill.
 */
class HudModuleJobOfferRegistration : Function1<Module, Unit> {
	/**
	 * Definition order here does not matter, since Koin resolves the get() calls only when an
	 * instance is first requested.
	 */
	override fun invoke(module: Module) {
		// === JobOfferRepositoryImpl ===
		// Its DataStore is the chat one, where the job adviser chat id is cached.
		module.single { JobOfferRepositoryImpl(get(), get(named("ChatSP")), get(), get(), get()) }

		// === JobBoardRemoteRepository ===
		module.single { JobBoardRemoteRepositoryImpl(get(), get(), get()) } bind JobBoardRemoteRepository::class

		// === AppliedJobListRepository ===
		module.single { AppliedJobListRepositoryImpl(get()) } bind AppliedJobListRepository::class

		// === JobApplyInfoRepository ===
		module.single { JobApplyInfoRepositoryImpl() } bind JobApplyInfoRepository::class

		// === Remote resource ===
		module.single<JobBoardRemoteResource> { JobBoardRemoteResource(get()) }
		// ==== Applied Job depot
		module.single<AppliedJobsDepot> { AppliedJobsDepot(get()) }

		// === Job Offer ===
		module.factoryOf(::ObserveAvailable)
		// factoryOf fills each constructor parameter with get() by type, with no qualifier.
		module.factoryOf(::EnqueueApplyToOffer)
		module.factoryOf(::EnqueueMarkOfferPresented)
		module.factoryOf(::LoadJobAdviserChatId)
		module.factoryOf(::LatestJobOffer)
		module.factoryOf(::ApplyJob)
		// === Applied Job list ===
		module.factoryOf(::ObserveAppliedJobs)
		// Each injection receives a new use-case instance, but all of them share the same
		// singleton dependencies.
		module.factoryOf(::StoreAppliedJob)
		module.factoryOf(::RemoveAppliedJob)
		// === JobBoard use cases
		module.factoryOf(::OpenJobList)
		// Job board use cases are stateless wrappers here, so factory scope avoids holding them in
		// the container.
		module.factoryOf(::LoadJobList)
		module.factoryOf(::ShowMoreUrl)
		module.factoryOf(::ZipCode)
		module.factoryOf(::DriverType)
		module.factoryOf(::LoadJobApplyInfo)
		module.factoryOf(::StoreJobApplyInfo)
		// As a factory, the converter is not shared, unlike the singleton repositories registered
		// above.
		module.factoryOf(::JobApplicationConverter)
	}
}
