/*
 * Exposes the setting that controls whether a voice sample plays during navigation. Observe
 * streams the stored choice and fills a missing one from the PLAY_SAMPLE_WHILE_NAVIGATING_DEFAULT
 * remote config flag through LoadDefault. Store saves an explicit choice, and CheckAvailable reads
 * that same remote key.
 */
package trucker.feature.voice.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.config.domain.ConfigUseCase.BooleanParam
import trucker.library.architecture.domain.UseCase

abstract class PlaySampleWhileNavigatingUseCase {

    class Observe(
        private val repository: PlaySampleWhileNavigatingRepository,
        private val loadDefault: LoadDefault,
    ) : UseCase<Unit, Flow<Boolean?>> {
        /**
         * Only a null emission is replaced, and LoadDefault is called again for each one; a stored
         * false passes through unchanged, so an explicit off is never overridden by the remote
         * default.
         */
        override operator fun invoke(param: Unit): Flow<Boolean?> = repository.observe()
            .map { it ?: loadDefault(Unit) }
    }

    class LoadDefault(private val param: BooleanParam) : UseCase<Unit, Boolean?> {
        /**
         * The parameter of invoke shadows the field of the same name, so the field has to be
         * reached through this.param.
         */
        override operator fun invoke(param: Unit): Boolean? =
            this.param.remoteConfig.getBoolean("PLAY_SAMPLE_WHILE_NAVIGATING_DEFAULT")
    }

    class Store(
        val repository: PlaySampleWhileNavigatingRepository,
    ) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class CheckAvailable(
        private val param: BooleanParam,
    ) {
        /** The switch is offered wherever remote config gives samples a default while navigating. */
        suspend operator fun invoke(): Boolean = param.remoteConfig.getBoolean("PLAY_SAMPLE_WHILE_NAVIGATING_DEFAULT")
    }

    companion object
}
