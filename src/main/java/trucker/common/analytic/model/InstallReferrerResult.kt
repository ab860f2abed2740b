/*
 * Models the outcomes of an install referrer lookup as a closed set of cases, each saying whether
 * the lookup should be retried. A disconnected service, an error marked retryable, or a retryable
 * response code asks for a retry; the other cases never do.
 */
package trucker.common.analytic.model

sealed class InstallReferrerResult(open val shouldRetry: Boolean) {
    data object Unknown : InstallReferrerResult(false)
    data object ServiceDisconnected : InstallReferrerResult(true)
    /**
     * The caller sets retry per error, overriding the base property.
     */
    data class Error(val reason: String, override val shouldRetry: Boolean) : InstallReferrerResult(shouldRetry)
    data class Success(val installReferrer: String) : InstallReferrerResult(false)
    data object Processed : InstallReferrerResult(false)

    /** The referrer service answered [code]; only an unavailable or disconnected service is retried. */
    data class ResponseCode(val code: Int) : InstallReferrerResult(code == SERVICE_UNAVAILABLE || code == SERVICE_DISCONNECTED)

    /**
     * Private, so these codes are visible only inside this hierarchy.
     */
    private companion object {
        const val SERVICE_DISCONNECTED = -1
        const val SERVICE_UNAVAILABLE = 1
    }
}
