/*
 * Loads, observes, adds to and removes from a stored set of DevToolsSettings through
 * DevToolsSettingsRepository. A null from the repository means nothing was stored and is read as
 * the empty DEFAULT set. Enable and Disable load the current set, change one entry and store the
 * whole new set.
 */
package trucker.common.devtools.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.route.model.Routing.DevToolsSettings
import trucker.library.architecture.domain.UseCase

abstract class DevToolsSettingsUseCase {

    class Observe(
        private val repository: DevToolsSettingsRepository,
    ) : UseCase<Unit, Flow<Set<DevToolsSettings>>> {

        /**
         * Each null emission becomes DEFAULT, so collectors only ever receive a set.
         */
        override fun invoke(input: Unit): Flow<Set<DevToolsSettings>> = repository.observe().map { it ?: DEFAULT }
    }

    class Load(
        private val repository: DevToolsSettingsRepository,
    ) {

        suspend operator fun invoke(input: Any?) = loadOrDefault(repository = repository)
    }

    class Enable(
        private val repository: DevToolsSettingsRepository,
    ) {

        suspend operator fun invoke(settings: DevToolsSettings) {
            val current = loadOrDefault(repository = repository)
            // Adding a setting that is already present leaves the set unchanged, but the set is
            // still stored.
            return repository.store(current + settings)
        }
    }

    class Disable(
        private val repository: DevToolsSettingsRepository,
    ) {

        suspend operator fun invoke(settings: DevToolsSettings) {
            val current = loadOrDefault(repository = repository)
            // Removing a setting that is absent stores the same set again.
            return repository.store(current - settings)
        }
    }

    private companion object {
        /**
         * Nothing stored means no settings enabled.
         */
        val DEFAULT = emptySet<DevToolsSettings>()
        suspend fun loadOrDefault(repository: DevToolsSettingsRepository) =
            repository.load() ?: DEFAULT
    }
}
