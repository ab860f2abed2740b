/*
 * Reads one of three remote-config logging flags, chosen by classId, each time it is invoked.
 */
package trucker.feature.revenue.cat.data

internal class RevenueCatControllerImplLogFlag(
    private val impl: RevenueCatControllerImpl,
    private val classId: Int,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // classId 0 selects LOG_REVENUE_CAT and 1 selects LOG_CANCEL_SUBSCRIPTION; any other
        // value, such as 2 or -1, selects LOG_BILLING.
        return when (classId) {
            0 -> (impl.remoteConfig).getBoolean(
                "LOG_REVENUE_CAT",
            )
            1 -> (impl.remoteConfig).getBoolean(
                "LOG_CANCEL_SUBSCRIPTION",
            )
            else -> (impl.remoteConfig).getBoolean(
                "LOG_BILLING",
            )
        }
    }
}
