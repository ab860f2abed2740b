/*
 * Chooses the display color scheme by keeping a stored choice in the repository and making it
 * effective through the controller. Load falls back to BY_TIME when nothing is stored, and Apply
 * activates that result once. SwitchTo saves a scheme and then activates it, while Observe
 * activates each stored value as the flow emits it.
 */
package trucker.feature.display.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.feature.display.model.ColorScheme
import trucker.feature.display.model.ColorSchemeOptions
import trucker.library.architecture.domain.UseCase

public sealed class ColorSchemeUseCase {
    
    public class Load(private val repository: ColorSchemeRepository) {
        public suspend operator fun invoke(): ColorScheme {
            // A null from the repository means nothing is stored, so BY_TIME is used, the same
            // default Observe applies.
            return repository.load() ?: ColorScheme.BY_TIME
        }
    }
    
    public class Apply(
        private val load: Load,
        private val controller: ColorSchemeController,
    ) {
        public suspend operator fun invoke() {
            // Goes through Load so the BY_TIME fallback applies; any value activate returns is
            // dropped here.
            controller.activate(load())
        }
    }
    
    public class Observe(
        private val repository: ColorSchemeRepository,
        private val controller: ColorSchemeController,
    ) : UseCase<Unit, Flow<ColorSchemeOptions>> {
        
        /**
         * Activation happens only while the returned flow is collected; its items are the schemes
         * to offer, with the stored one selected (BY_TIME while nothing is stored).
         */
        override operator fun invoke(params: Unit): Flow<ColorSchemeOptions> =
            repository.observe().map { controller.activate(it ?: ColorScheme.BY_TIME) }
    }
    
    public class SwitchTo(
        private val repository: ColorSchemeRepository,
        private val controller: ColorSchemeController,
    ) {
        public suspend operator fun invoke(colorScheme: ColorScheme) {
            // Storing comes first, so if it throws, the scheme is never activated.
            repository.store(colorScheme)
            controller.activate(colorScheme)
        }
    }
    
    public companion object
}
