/*
 * Suspends the caller for the given number of milliseconds through the coroutine delay.
 */
package trucker.library.coroutines.infrastructure

import kotlinx.coroutines.delay

suspend inline fun countDown(durationMillis: Long) {
    delay(durationMillis)
}
