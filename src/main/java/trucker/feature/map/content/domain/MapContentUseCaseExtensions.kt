package trucker.feature.map.content.domain

/** Keeps a picked map content result for the map content sheet. */
suspend operator fun MapContentUseCase.Store.invoke(content: Any?) = repository.store(content)
