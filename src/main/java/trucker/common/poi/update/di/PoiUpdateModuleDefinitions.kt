package trucker.common.poi.update.di

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import trucker.common.poi.update.data.PoiUpdateWorker
import trucker.common.poi.update.data.PriceUpdateWorker

/**
 * Declares the POI and price update workers, which WorkManager builds through Koin's worker
 * factory; the work itself is scheduled by PoiUpdateUseCase.EnableUpdates.
 */
object PoiUpdateModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        worker { PoiUpdateWorker(androidContext(), it.get()) }
        worker { PriceUpdateWorker(androidContext(), it.get()) }
        Unit
    }
}
