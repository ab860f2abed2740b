package trucker.feature.speed.domain

/** Whether the current speed calls for the over-limit warning. */
enum class SpeedWarningCheckResult { NONE, WARN }
