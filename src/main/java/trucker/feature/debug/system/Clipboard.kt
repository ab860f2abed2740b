package trucker.feature.debug.system

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts [text] on the clipboard under [label]. */
internal fun copyToClipboard(context: Context, label: String, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

/** Puts [text] on this context's clipboard under [label]. */
@JvmName("copyToClipboardOf")
internal fun Context.copyToClipboard(label: String, text: String) = copyToClipboard(this, label, text)
