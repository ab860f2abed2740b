package trucker.common.route.definition.domain

/**
 * Decides whether the chosen point comes before or after the current location.
 */
enum class Purpose {
    START,
    DESTINATION
}
