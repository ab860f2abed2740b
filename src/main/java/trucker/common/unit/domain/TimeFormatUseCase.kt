/*
 * Exposes a TimeFormatRepository through two invokable use cases: one streams the stored format
 * and one writes a new one.
 */
package trucker.common.unit.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.unit.model.TimeFormat
import trucker.library.architecture.domain.UseCase

abstract class TimeFormatUseCase {
    
    companion object {}
    
    class Observe(private val repository: TimeFormatRepository) : UseCase<Unit, Flow<TimeFormat>> {
        
        override operator fun invoke(unit: Unit): Flow<TimeFormat> {
            // Each null emission from the repository is replaced by TimeFormat.DEFAULT, so
            // collectors never receive null.
            return repository.observe()
                .map { it ?: TimeFormat.DEFAULT }
        }
        
    }
    
    class Store(val repository: TimeFormatRepository) {
        suspend operator fun invoke(timeFormat: TimeFormat) = repository.store(timeFormat)
    }
    
}
