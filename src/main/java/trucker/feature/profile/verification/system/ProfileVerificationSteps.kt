package trucker.feature.profile.verification.system

import androidx.core.net.toUri
import trucker.feature.profile.verification.model.ProfileVerificationStep

/**
 * Reads the steps out of a URL the verification page navigates to. Assumed protocol (the page's own
 * is not known): a last path segment "done" or "error" (with an optional "reason" parameter) on a URL
 * whose "userId" parameter, when present, is this user's; any other URL is an ordinary page.
 */
internal fun alphaStepTorch(url: String, userId: String?): List<ProfileVerificationStep> {
    val uri = url.toUri()
    val forUser = uri.getQueryParameter("userId").let { it == null || it == userId }
    return when {
        !forUser -> emptyList()
        uri.lastPathSegment == "done" -> listOf(ProfileVerificationStep.Done)
        uri.lastPathSegment == "error" -> listOf(ProfileVerificationStep.Error(uri.getQueryParameter("reason")))
        else -> emptyList()
    }
}
