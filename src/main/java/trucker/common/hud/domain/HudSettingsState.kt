package trucker.common.hud.domain

import trucker.common.hud.model.HudSettings

/** The HUD settings as ObserveSettings emits them. */
typealias HudSettingsState = HudSettings
