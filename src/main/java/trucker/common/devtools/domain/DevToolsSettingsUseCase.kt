package trucker.common.devtools.domain

import kotlinx.coroutines.flow.map
import trucker.common.route.model.Routing.DevToolsSettings
import trucker.library.architecture.domain.UseCase

abstract class DevToolsSettingsUseCase {

    class Observe(
        private val repository: DevToolsSettingsRepository,
    ) : UseCase {

        override fun invoke(input: Unit) = repository.observe().map { it ?: DEFAULT }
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
            // Merges into what is stored instead of replacing it, so earlier enabled settings are
            // kept.
            return repository.store(current + settings)
        }
    }

    class Disable(
        private val repository: DevToolsSettingsRepository,
    ) {

        suspend operator fun invoke(settings: DevToolsSettings) {
            val current = loadOrDefault(repository = repository)
            return repository.store(current - settings)
        }
    }

    private companion object {
        /**
         * Typed as Nothing so one empty instance can stand in for any set type; nothing stored
         * means no settings enabled.
         */
        val DEFAULT = emptySet<Nothing>()
        suspend fun loadOrDefault(repository: DevToolsSettingsRepository) =
            repository.load() ?: DEFAULT
    }
}
