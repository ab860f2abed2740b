package trucker.common.photo.upload.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.photo.upload.data.PhotoUploadRepositoryImpl
import trucker.common.photo.upload.domain.PhotoUploadRepository
import trucker.common.photo.upload.domain.PhotoUploadUseCase

/** One shared upload repository, so every screen sees the same uploads; use cases per request. */
object PhotoUploadModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { PhotoUploadRepositoryImpl(get(), get(), get()) } bind PhotoUploadRepository::class
        factory { PhotoUploadUseCase.Upload(get()) }
        factory { PhotoUploadUseCase.ObserveUploading(get()) }
        factory { PhotoUploadUseCase.ClearUploading(get()) }
        Unit
    }
}
