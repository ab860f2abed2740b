/*
 * Exposes a UnitSystemRepository through three use cases: a continuous stream of the unit system,
 * a one-shot read, and a write.
 */
package trucker.common.unit.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.unit.model.UnitSystem
import trucker.library.architecture.domain.UseCase

abstract class UnitSystemUseCase {
    
    companion object {}
    
    class Observe(private val repository: UnitSystemRepository) : UseCase<Unit, Flow<UnitSystem>> {
        
        override operator fun invoke(unit: Unit): Flow<UnitSystem> {
            return repository.observe()
                .map { it ?: UnitSystem.DEFAULT }
        }
        
    }
    
    class Load(private val repository: UnitSystemRepository) {
        
        /**
         * As in Observe, a null from the repository falls back to UnitSystem.DEFAULT, so this
         * one-shot read never returns null.
         */
        suspend operator fun invoke(): UnitSystem = repository.load() ?: UnitSystem.DEFAULT
        
    }
    
    class Store(val repository: UnitSystemRepository) {
        suspend operator fun invoke(unitSystem: UnitSystem) = repository.store(unitSystem)
    }
    
}
