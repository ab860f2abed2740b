package trucker.feature.profile.verification.model

/** What the verification web page reports through the URLs it navigates to. */
sealed interface ProfileVerificationStep {
    /** The page is finished with the profile. */
    data object Done : ProfileVerificationStep
    /** The page failed, with the reason it gave. */
    data class Error(val reason: String?) : ProfileVerificationStep
}
