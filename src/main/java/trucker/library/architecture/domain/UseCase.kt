package trucker.library.architecture.domain

/**
 * Performs work in the domain layer and returns its result. Kotlin use cases name their input and
 * output types; a use case without input takes Unit, which is also the default, so it is called as
 * `useCase()`. Java use cases implement the raw type and override [invoke] with a Unit request, or,
 * when they take input, the generic [invoke], casting its input.
 */
@Suppress("UNCHECKED_CAST")
interface UseCase<I, O> {
    operator fun invoke(input: I = Unit as I): O = invoke(input as Unit) as O

    /** The request of a Java use case without input; one with input overrides the generic [invoke] instead. */
    fun invoke(request: Unit): Any? = throw UnsupportedOperationException("${javaClass.name} takes no Unit request")
}

/** A use case whose work suspends. */
@Suppress("UNCHECKED_CAST")
interface AsyncUseCase<I, O> {
    suspend operator fun invoke(input: I = Unit as I): O
}
