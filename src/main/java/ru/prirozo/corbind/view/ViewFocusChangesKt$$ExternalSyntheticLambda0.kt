package ru.prirozo.corbind.view

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class `ViewFocusChangesKt$$ExternalSyntheticLambda0`(
    @JvmField val `f$0`: CoroutineScope,
    @JvmField val `f$1`: `ViewClicksKt$clicks$1`
) : View.OnFocusChangeListener {

    // Forwards focus changes only while the scope is still active.
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Once the scope is cancelled, focus changes are dropped here instead of reaching f$1.
        if (`f$0`.isActive) `f$1`.invoke(hasFocus)
    }
}
