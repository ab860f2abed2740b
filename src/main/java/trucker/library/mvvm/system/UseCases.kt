package trucker.library.mvvm.system

import trucker.library.architecture.domain.UseCase

/** Runs a use case that takes no input. Java code calls it as UseCases.invoke(useCase). */
object UseCases {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun invoke(useCase: UseCase<*, *>): Any? = (useCase as UseCase<Any?, Any?>).invoke()
}

