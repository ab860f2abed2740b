package trucker.common.android.domain

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import trucker.common.android.device.KeyboardControllerImpl
import trucker.library.architecture.domain.UseCase

class KeyboardUseCase private constructor() {

    class Show(private val keyboardController: KeyboardController) : UseCase<Unit, Unit> {

        operator fun invoke() = invoke(Unit)

        override fun invoke(input: Unit) {
            // Returns right after queuing, with no delay as in Hide, so the keyboard may not be
            // visible yet.
            val activityQueue = (keyboardController as KeyboardControllerImpl).activityQueue
            activityQueue.queue.add { activity: Activity ->
                // Shown 150 ms later, once the focused field is laid out.
                activity.window.decorView.postDelayed({
                    val view = activity.currentFocus ?: return@postDelayed
                    activity.getSystemService(InputMethodManager::class.java)
                        ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                }, 150L)
            }
            activityQueue.processQueue()
        }
    }

    class Hide(private val keyboardController: KeyboardController) {

        /**
         * Suspends for 100 ms after queuing the hide request, so callers resume only after the hide
         * request plus 100 ms.
         */
        suspend operator fun invoke(input: Any? = Unit) {
            val activityQueue = (keyboardController as KeyboardControllerImpl).activityQueue
            activityQueue.queue.add { activity: Activity ->
                // Flags of 0 ask for the keyboard of the whole window to be hidden without
                // conditions.
                activity.getSystemService(InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
            }
            activityQueue.processQueue()
            delay(100.milliseconds)
        }
    }
}
