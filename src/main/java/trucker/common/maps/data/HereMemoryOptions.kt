package trucker.common.maps.data

import android.app.ActivityManager
import android.content.Context
import com.here.sdk.core.engine.SDKOptions

/**
 * Sizes the HERE map cache. With dynamic options (a remote flag) the size follows the memory the
 * system gives the app, and low-RAM devices run in the engine's low-memory mode; otherwise the
 * engine keeps its own defaults.
 */
internal class HereMemoryOptions(private val dynamic: Boolean) {

    fun config(context: Context): HereCacheConfig? {
        if (!dynamic) return null
        val manager = context.getSystemService(ActivityManager::class.java) ?: return null
        val lowMemory = manager.isLowRamDevice || manager.memoryClass < LOW_MEMORY_CLASS_MB
        // A quarter of the app's heap budget, between 64 and 256 MiB.
        val megabytes = (manager.memoryClass / 4L).coerceIn(64L, 256L)
        return HereCacheConfig(megabytes * 1024 * 1024, lowMemory)
    }

    fun applyMemoryOptions(context: Context, options: SDKOptions) {
        val config = config(context) ?: return
        options.cacheSizeInBytes = config.cacheSizeInBytes
        options.lowMemoryMode = config.lowMemoryMode
    }

    private companion object {
        const val LOW_MEMORY_CLASS_MB = 192
    }
}
