package trucker.library.coroutines.infrastructure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The scope of work that lives as long as the app. One shared instance, so every user shares one
 * job: a supervisor job keeps one failed child from cancelling the others; immediate skips the
 * re-dispatch when already on main.
 */
object ApplicationScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()
}
