/*
 * A search is None, Loading, Done with results and predictions (predictions empty by default), or
 * Error.
 */
package trucker.common.place.model

sealed interface SearchProgress {

    data object None : SearchProgress

    data object Loading : SearchProgress

    data class Done(
        val results: List<SearchResult>,
        val predictions: List<SearchPrediction> = listOf()
    ) : SearchProgress

    data object Error : SearchProgress
}
