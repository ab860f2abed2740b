/*
 * Update stores the current time in milliseconds as the last showing, and Expired reads it back to
 * decide whether more than the given number of days has passed.
 */
package trucker.common.job.intent.domain

class JobIntentExpiredUseCase {

    class Update(private val repository: LastTimeJobIntentShownRepository) {
        suspend operator fun invoke(params: Any?) {
            val now = System.currentTimeMillis()
            repository.store(now)
        }
    }

    class Expired(private val repository: LastTimeJobIntentShownRepository) {
        // time is a number of days since the job intent was last shown
        suspend operator fun invoke(time: Long?): Boolean {
            if (time == null || time <= 0) {
                return false
            }
            // With nothing stored, any positive day count reads as expired.
            val lastShown = repository.load() ?: 0L
            return System.currentTimeMillis() - lastShown > time * 86_400_000L
        }
    }
}
