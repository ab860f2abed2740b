package trucker.feature.voice.presentation
