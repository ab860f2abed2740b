package trucker.common.sms.opt.`in`.domain

/** What [SmsOptInRepository] offers: the driver's SMS opt-in, kept in the user's document. */
interface SmsOptInStore {
    /** Null when it was never set or can't be read. */
    suspend fun load(): Boolean?

    suspend fun store(value: Boolean)
}
