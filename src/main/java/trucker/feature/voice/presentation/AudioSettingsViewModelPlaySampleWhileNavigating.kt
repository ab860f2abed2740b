/*
 * Extension functions on AudioSettingsViewModel persist two boolean audio settings by casting each
 * use case's repository to its concrete implementation and calling store.
 */
package trucker.feature.voice.presentation

import trucker.feature.voice.data.PlaySampleWhileNavigatingRepositoryImpl
import trucker.feature.voice.data.UseSystemVolumeLevelRepositoryImpl

/**
 * The cast throws ClassCastException if the repository is any other type.
 */
internal suspend fun AudioSettingsViewModel.storePlaySampleWhileNavigating(value: Boolean) {
    (setPlaySampleWhileNavigating.repository as PlaySampleWhileNavigatingRepositoryImpl).store(value)
}

// Stores the setting, then signals an interaction to observers.
internal suspend fun AudioSettingsViewModel.storeUseSystemVolumeLevelAndEmit(value: Boolean) {
    (setUseSystemVolumeLevel.repository as UseSystemVolumeLevelRepositoryImpl).store(value)

    interactions.emit(Unit)
}
