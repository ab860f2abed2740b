/*
 * Observes, loads and enables the stored DevTools state through DevToolsRepository, and reads a
 * missing (null) value as Disabled.INSTANCE.
 */
package trucker.common.devtools.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import trucker.common.devtools.model.DevTools
import trucker.common.devtools.model.DevTools.Disabled
import trucker.library.architecture.domain.UseCase

class DevToolsUseCase {

    class Observe(
        private val repository: DevToolsRepository
    ) : UseCase<Unit, Flow<DevTools>> {

        /**
         * distinctUntilChanged runs after the null mapping, so a null followed by a stored
         * Disabled.INSTANCE reaches collectors only once.
         */
        override fun invoke(input: Unit): Flow<DevTools> =
            repository.observe()
                .map { it ?: Disabled.INSTANCE }
                .distinctUntilChanged()

    }

    class Load(
        private val repository: DevToolsRepository
    ) {

        suspend operator fun invoke() =
            repository.load()
                ?: Disabled.INSTANCE

    }

    class Enable(
        private val repository: DevToolsRepository,
        private val devToolsConfigRepository: DevToolsConfigRepository,
    ) {
        /**
         * Stores Enabled.INSTANCE whatever the current state is, replacing any stored value.
         */
        suspend operator fun invoke() = repository.store(DevTools.Enabled.INSTANCE)
    }
}
