@file:JvmName("DisplayModuleKt")

package trucker.feature.display.di

import org.koin.core.module.Module
import trucker.feature.debug.di.DebugModuleExternalLambda0

/**
 * Definitions are added at creation by invoking DebugModuleExternalLambda0(10) on the new module.
 */
val displayModule: Module = Module().also { DebugModuleExternalLambda0(10).invoke(it) }
