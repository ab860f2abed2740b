package trucker.feature.guidance.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** "Guidance is active" confirmed: guidance stops, then the action the user asked for runs. */
fun GuidanceActiveWarningViewModel.confirmActiveGuidanceWarning() {
    viewModelScope.launch {
        stopGuidance()
        leaveGuidance()
    }
}
