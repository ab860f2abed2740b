package trucker.common.route.model

/** Represents the result of a route calculation.
 * */
sealed interface CalculateRouteResult {
    /** Successful result contains routes alternatives.
     *
     *  @property routes is a list of the calculated routes.
     * */
    data class Success(val routes: ArrayList<Any>) : CalculateRouteResult
    /**
     * A failed calculation carries only the kind string and no routes.
     */
    data class Error(val kind: String) : CalculateRouteResult
}
