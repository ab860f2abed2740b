package trucker.library.mvvm.system

import trucker.library.architecture.domain.UseCase

/**
 * The call the app's files write as ViewGroupUtils.invoke(useCase) (R8 had put it into
 * androidx.transition's ViewGroupUtils): runs a use case that takes no input, as [UseCases] does.
 */
object ViewGroupUtils {
    @JvmStatic
    fun invoke(useCase: UseCase<*, *>): Any? = UseCases.invoke(useCase)
}
