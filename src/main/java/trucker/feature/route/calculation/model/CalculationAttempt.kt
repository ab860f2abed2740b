/*
 * Holds one failed calculation's fallback, error kind and raw error text; offline is true only for
 * the no-internet fallback.
 */
package trucker.feature.route.calculation.model

internal data class CalculationAttempt(
    val fallback: ErrorFallback,
    val kind: ErrorKind,
    val rawError: String,
) {
    val offline: Boolean = fallback == ErrorFallback.NO_INTERNET
}
