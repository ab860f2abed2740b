/*
 * Wraps a speed sign repository in separate use cases for loading, observing, enabling and
 * disabling the sign setting. Load and Observe turn a missing stored value into the enabled
 * Exceeding sign, so callers never see null. Disable stores the Disabled instance rather than
 * clearing the value.
 */
package trucker.feature.speed.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.feature.speed.model.SpeedSign
import trucker.library.architecture.domain.UseCase

sealed class SpeedSignUseCase {

    class Load(private val repository: SpeedSignRepository) {
        suspend operator fun invoke(): SpeedSign =
            repository.load() ?: SpeedSign.Enabled.Exceeding.INSTANCE
    }

    class Observe(private val repository: SpeedSignRepository) : UseCase<Unit, Flow<SpeedSign>> {
        override fun invoke(param: Unit): Flow<SpeedSign> =
            repository.observe().map { it ?: SpeedSign.Enabled.Exceeding.INSTANCE }
    }

    /**
     * Takes only enabled variants; the disabled state goes through Disable instead.
     */
    class Enable(private val repository: SpeedSignRepository) {
        suspend operator fun invoke(value: SpeedSign.Enabled) =
            repository.store(value)
    }

    class Disable(private val repository: SpeedSignRepository) {
        suspend operator fun invoke() =
            repository.store(SpeedSign.Disabled.INSTANCE)
    }
}
