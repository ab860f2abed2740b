package trucker.feature.voice.input.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * The "listening" message shown at the bottom of the screen while voice input runs. It stays until
 * it is dismissed.
 */
class VoiceInputMessage private constructor(
    parent: ViewGroup,
    content: VoiceInputView,
) : BaseTransientBottomBar<VoiceInputMessage>(parent, content, content) {

    /** Dismisses with the given dismiss event. */
    public override fun dispatchDismiss(event: Int) = super.dispatchDismiss(event)

    companion object {
        /** A message in the nearest coordinator layout, or the window's content view, above [view]. */
        fun make(view: View): VoiceInputMessage {
            val parent = findSuitableParent(view) ?: throw IllegalArgumentException("No suitable parent found from the given view.")
            val content = VoiceInputView(parent.context)
            return VoiceInputMessage(parent, content).setDuration(LENGTH_INDEFINITE)
        }

        private fun findSuitableParent(view: View?): ViewGroup? {
            var current = view
            var fallback: ViewGroup? = null
            while (current != null) {
                if (current is CoordinatorLayout) return current
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) return current
                    fallback = current
                }
                current = current.parent as? View
            }
            return fallback
        }
    }
}
