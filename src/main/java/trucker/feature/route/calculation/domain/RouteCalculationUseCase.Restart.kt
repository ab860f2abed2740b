package trucker.feature.route.calculation.domain

/**
 * Declares only its dependency on CalculateRouteUsingCurrentPresets; it has no members.
 */
class Restart(
    private val calculateRouteUsingCurrentPresets: CalculateRouteUsingCurrentPresets,
)
