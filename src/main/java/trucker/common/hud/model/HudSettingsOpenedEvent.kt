package trucker.common.hud.model

import trucker.common.analytic.model.AnalyticEvent

/** The HUD settings screen was opened. */
object HudSettingsOpenedEvent : AnalyticEvent
