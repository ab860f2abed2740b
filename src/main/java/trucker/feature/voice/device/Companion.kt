package trucker.feature.voice.device
