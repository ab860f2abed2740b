package trucker.feature.guidance.system

import kotlinx.coroutines.CoroutineScope

/**
 * Written from its caller, GuidanceFragmentOnBindEvents2 (classId 0), which launches classIds 0 to 2 side by side:
 * 0 hands each of the view model's one-shot events to GuidanceFragmentOnBindEvents2 (classId 2); 1 binds the upcoming-POI
 * overview (RouteOverviewLambda), whose markers go to GuidanceFragmentOnBindEvents2 (classId 1); 2 binds the map's
 * initialization (MapInitLambda).
 */
internal class GuidanceFragmentOnBindEvents21(
    private val fragment: GuidanceFragment,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (classId == 0) fragment.viewModel.oneShotEvents.collect { GuidanceFragmentOnBindEvents2(fragment, 2).invoke(it) }
        if (classId == 1) RouteOverviewLambda(fragment).invoke(scope)
        if (classId == 2) MapInitLambda(fragment).invoke(scope)
    }
}
