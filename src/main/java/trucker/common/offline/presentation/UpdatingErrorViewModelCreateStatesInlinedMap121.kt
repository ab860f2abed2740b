package trucker.common.offline.presentation
