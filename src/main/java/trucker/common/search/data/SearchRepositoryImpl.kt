/*
 * Runs a device POI search against a local history source and an online source at the same time,
 * and merges each partial outcome into one SearchProgress published through a StateFlow. Each
 * request or show call takes a new generation number, and publish drops updates from any older
 * generation, so a superseded search stops changing the visible progress. Merging ranks History
 * results ahead of Online ones, removes duplicates, and orders each source's results by
 * Jaro-Winkler similarity to the query text. Once both sources have reported, a Done result is
 * written into the search cache with its query when one was given.
 */
package trucker.common.search.data

import trucker.library.logging.ViewTree
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import trucker.common.maps.data.HereSDKManager
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.Place
import trucker.common.place.model.Poi
import trucker.common.place.model.Query
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.SearchResult
import trucker.common.search.domain.SearchCacheRepository
import trucker.common.search.domain.SearchRepository
import trucker.common.search.model.QueryWithResults

internal class SearchRepositoryImpl(
    private val poiResourcesRepository: PoiResourcesRepository,
    private val searchCacheRepository: SearchCacheRepository,
) : SearchRepository {

    /**
     * Backing state for progress; starts as None and is written only through publish.
     */
    private val values = MutableStateFlow<SearchProgress>(SearchProgress.None)
    /**
     * Incremented by every request and show call; its current value identifies the only caller
     * still allowed to publish.
     */
    private val requestGeneration = AtomicLong(0)
    private val partialResultsGrace: Duration = 1.seconds

    /**
     * Collects states until both sources and the grace timer have finished, so the call suspends
     * for at least partialResultsGrace. An exception from upstream is logged and published as
     * Error, which again happens only if this request is still the newest.
     */
    override suspend fun request(request: DeviceSearchRequest, text: String?, query: Query?) {
        val generation = requestGeneration.incrementAndGet()

        searchStates(request, text)
            .onEach { state ->
                publish(generation, state.progress)
                // complete turns true once both sources are in the list; a complete state can
                // arrive more than once, e.g. when Online finishes at 0.4 s and again when the
                // timer ticks at 1 s.
                if (state.complete) {
                    val progress = state.progress
                    // Only Done results are cached, and only when the caller supplied a Query.
                    if (query != null && progress is SearchProgress.Done) {
                        (searchCacheRepository as SearchCacheRepositoryImpl).values.value =
                            QueryWithResults(query, progress.results, progress.predictions)
                    }
                }
            }
            .catch { exception ->
                ViewTree.logE(this, "Search for POI failed: $exception")
                publish(generation, SearchProgress.Error)
            }
            .collect()
    }

    override fun show(progress: SearchProgress) {
        // Taking a fresh generation stops any running request from publishing, so this progress
        // stays until the next request or show.
        publish(requestGeneration.incrementAndGet(), progress)
    }

    // Only the most recent request may update the published progress
    private fun publish(generation: Long, progress: SearchProgress) {
        if (requestGeneration.get() == generation) {
            values.value = progress
        }
    }

    override val progress: StateFlow<SearchProgress>
        get() = values

    private enum class Source {
        History,
        Online,
    }

    // Emits the results collected so far, starting with none and growing as each source finishes
    private fun accumulatedResults(request: DeviceSearchRequest): Flow<List<Pair<Source, SearchProgress>>> {
        // Each source is a single suspend call; asFlow turns it into a one-element flow, and merge
        // runs both concurrently with each outcome tagged by its source.
        val searches: Map<Source, suspend () -> SearchProgress> = mapOf(
            Source.History to suspend { poiResourcesRepository.searchLocal(request) },
            Source.Online to suspend { searchHereWithVicinity(request) },
        )
        // runningFold emits the empty list first, then grows by one entry per finished source in
        // completion order, e.g. [] then [Online] then [Online, History].
        return searches
            .map { (source, search) -> search.asFlow().map { source to it } }
            .merge()
            .runningFold(emptyList()) { accumulated, result -> accumulated + result }
    }

    /**
     * Both inner flows emit immediately, so the first state is Loading at once; afterwards each
     * new result list or timer tick yields a state built from the latest of both.
     */
    private fun searchStates(request: DeviceSearchRequest, text: String?): Flow<SearchState> =
        combine(
            accumulatedResults(request),
            flow {
                emit(false)
                delay(partialResultsGrace)
                emit(true)
            },
        ) { results, graceElapsed ->
            SearchState(
                complete = results.size == Source.entries.size,
                graceElapsed = graceElapsed,
                progress = merge(results, text),
            )
        }

    /**
     * Builds one progress from the sources finished so far: Loading while none has, Error only
     * when every finished source failed, otherwise Done built from the Done sources alone.
     */
    private fun merge(results: List<Pair<Source, SearchProgress>>, text: String?): SearchProgress {
        if (results.isEmpty()) return SearchProgress.Loading
        if (results.all { it.second is SearchProgress.Error }) return SearchProgress.Error
        // Sorting by enum order puts History before Online whichever finished first, which decides
        // the duplicate winners and the order of predictions.
        val sources = results
            .sortedBy { it.first }
            .mapNotNull { (source, progress) -> (progress as? SearchProgress.Done)?.let { source to it } }
        val options = sources.flatMap { (source, progress) -> progress.results.map { source to it } }
        val (optionsWithoutIds, optionsWithIds) = options.partition { (_, result) -> result.poi.id.value.isBlank() }
        // distinctBy keeps the first occurrence, so a POI found by both sources survives as its
        // History entry.
        val uniqueWithIds = optionsWithIds.distinctBy { (_, result) -> result.poi.id.value }
        // Results without an id can only be deduplicated by full equality
        val uniqueWithoutIds = optionsWithoutIds.distinctBy { (_, result) -> result }
        // The sort is stable, so results with equal similarity keep their order, with id-bearing
        // results ahead of id-less ones. With null or blank text every score is 0, and only source
        // order applies.
        val merged = (uniqueWithIds + uniqueWithoutIds)
            .sortedWith(
                compareBy<Pair<Source, SearchResult>> { it.first }
                    .thenBy(compareByDescending<SearchResult> { distance(text, name(it.place)) }) { it.second }
            )
            .map { (_, result) -> result }
        return SearchProgress.Done(
            results = merged,
            predictions = sources.flatMap { (_, progress) -> progress.predictions },
        )
    }

    private data class SearchState(
        val complete: Boolean,
        val graceElapsed: Boolean,
        val progress: SearchProgress,
    )

    companion object {

        /**
         * The title, or empty when absent, directly followed by the non-blank vicinity segments
         * joined with single spaces.
         */
        private fun name(place: Place): String {
            return buildString {
                append(place.title ?: "")

                place.vicinity?.segments
                    ?.filter(String::isNotBlank)
                    ?.joinToString(separator = " ")
                    ?.let { append(it) }
            }
        }

        // Jaro-Winkler similarity scaled to 0..100
        private fun distance(first: String?, second: String): Int {
            if (first.isNullOrBlank() || second.isBlank()) return 0

            // Root-locale lowercasing makes the comparison case-insensitive regardless of device
            // locale.
            val firstAsLowercase = first.lowercase(Locale.ROOT)
            val secondAsLowercase = second.lowercase(Locale.ROOT)

            // identical strings are a full match
            if (firstAsLowercase == secondAsLowercase) return 100

            val firstSize = firstAsLowercase.length
            val secondSize = secondAsLowercase.length

            var value = if (firstSize != 0 && secondSize != 0) {
                // Characters match only within this distance, e.g. lengths 6 and 8 give
                // floor(8/2)-1 = 3.
                val range = floor(max(firstSize, secondSize) / 2.0).toInt() - 1

                val firstFlags = IntArray(firstAsLowercase.length)
                val secondFlags = IntArray(secondAsLowercase.length)

                var matches = 0
                // Each character of first claims the earliest unclaimed equal character of second
                // inside the window; the flags mark claimed positions in both strings.
                for (i in 0 until firstSize) {
                    val start = max(0, i - range)
                    val limit = min(secondSize, i + range + 1)
                    for (j in start until limit) {
                        if (firstAsLowercase[i] == secondAsLowercase[j] && secondFlags[j] == 0) {
                            firstFlags[i] = 1
                            secondFlags[j] = 1
                            matches++
                            break
                        }
                    }
                }

                // The Jaro score is the mean of matches/firstSize, matches/secondSize and (matches
                // - transpositions/2)/matches; e.g. martha vs marhta: 6 matches, 2 mismatched
                // positions, (1 + 1 + 5/6)/3 ≈ 0.944.
                if (matches != 0) {
                    var transpositions = 0
                    var k = 0
                    // Walks the matched characters of both strings in order and counts the
                    // positions where they differ; half that count is used as the transpositions.
                    for (i in 0 until firstSize) {
                        if (firstFlags[i] == 1) {
                            // Both arrays hold exactly matches flagged positions, so k stays
                            // inside second.
                            while (secondFlags[k]==0) {
                                k++
                            }
                            if (firstAsLowercase[i] != secondAsLowercase[k++]) {
                                transpositions++
                            }
                        }
                    }

                    ((matches.toDouble() / firstSize + matches.toDouble() / secondSize) + (matches.toDouble() - transpositions / 2.0) / matches) / 3.0
                } else {
                    0.0
                }
            } else {
                0.0
            }

            // The Winkler boost applies only above 0.7: each shared leading character, up to four,
            // closes 10% of the gap to 1; martha and marhta share "mar", giving 0.944 + 0.056 ×
            // 0.3 ≈ 0.961.
            if (value > 0.7) {
                var prefixCount = 0
                for (i in 0 until min(firstAsLowercase.length, secondAsLowercase.length)) {
                    if (firstAsLowercase[i] == secondAsLowercase[i]) {
                        prefixCount++
                    } else {
                        break
                    }
                }
                value += (1.0 - value) * (min(4, prefixCount) * 0.1)
            }

            // Truncated, not rounded, so 0.961 becomes 96.
            return floor(value*100).toInt()
        }
    }

    /**
     * Searches through HERE when its map is initialised, otherwise through Google Places, and then
     * replaces each HERE result's vicinity with the address from a per-POI HERE lookup.
     */
    private suspend fun searchHereWithVicinity(request: DeviceSearchRequest): SearchProgress {
        val poiResources = poiResourcesRepository as PoiResourcesRepositoryImpl
        val directProgress = if (HereSDKManager.isMapInitFinished()) {
            poiResources.herePoiResource.search(request)
        } else {
            poiResources.googlePlacesResource.search(request)
        }

        val done = directProgress as? SearchProgress.Done ?: return directProgress
        // The map state is read again here; when it is not initialised, the direct results are
        // returned unchanged.
        if (!HereSDKManager.isMapInitFinished()) {
            return directProgress
        }

        val herePlaces = try {
            // One lookup runs per result concurrently; if any throws, the others are cancelled and
            // the online outcome becomes Error.
            coroutineScope {
                done.results.map { result ->
                    async { poiResources.herePoiResource.one(result.poi) }
                }.awaitAll()
            }
        } catch (exception: CancellationException) {
            // Rethrown so that cancelling the search is not logged and reported as a lookup
            // failure.
            throw exception
        } catch (exception: Exception) {
            ViewTree.logE(this, "Vicinity lookup failed: $exception")
            return SearchProgress.Error
        }

        // Predictions from the direct search are not carried into this result.
        return SearchProgress.Done(
            results = done.results.mapIndexed { index, result ->
                val herePlace = herePlaces.getOrNull(index)
                // Keeps the existing vicinity when the lookup yields no place or no vicinity from
                // its address.
                val vicinity = herePlace?.address?.asVicinity() ?: result.place.vicinity
                result.copy(
                    place = Place(
                        title = result.place.title,
                        vicinity = vicinity,
                        rating = result.place.rating,
                    )
                )
            },
            predictions = emptyList(),
        )
    }
}
