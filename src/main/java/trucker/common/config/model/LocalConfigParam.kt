package trucker.common.config.model

/**
 * The remote boolean params that the debug screen can override locally; each is keyed by the
 * remote param's own name.
 */
enum class LocalConfigParam(val type: Type = Type.BOOLEAN) {
    NATURAL_GUIDANCE_ENABLED,
    LANE_RECOMMENDATION_ENABLED,
    GOVERNED_SPEED_ENABLED,
    DASHBOARD_NEXT_WAYPOINT,
    CARD_PROMO_RO_MARKERS_SHOW,
    RATING_BOOSTER,
    GOOGLE_PLACES_API_DISABLED,
    ABOUT_SHOW_RESTART_APP,
    SHOW_RESTART_APP_ON_ROUTE_CALCULATION_ERROR,
    ;

    /** The stored key of the override, and the remote key it overrides. */
    val key: String get() = name

    /** The remote param this one overrides. */
    val remote: LocalConfigParam get() = this

    enum class Type { BOOLEAN }
}
