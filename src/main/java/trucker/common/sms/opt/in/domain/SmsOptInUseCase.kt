/*
 * Wraps an SMS opt-in repository in two callable actions: one reads the saved opt-in flag, the
 * other records that the user opted in.
 */
package trucker.common.sms.opt.`in`.domain

import trucker.common.sms.opt.`in`.data.SmsOptInRepositoryImpl

internal class SmsOptInUseCase {
    class Load(@JvmField val repository: SmsOptInRepository) {
        /**
         * A null or false result from load both become false.
         */
        suspend operator fun invoke(): Boolean = (repository as SmsOptInRepositoryImpl).load() == true
    }

    class Store(@JvmField val repository: SmsOptInRepository) {
        /**
         * Always stores true; this action never clears the flag.
         */
        suspend operator fun invoke() {
            (repository as SmsOptInRepositoryImpl).store(true)
        }
    }
}
