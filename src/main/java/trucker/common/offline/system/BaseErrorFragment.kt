/*
 * Shared base for the error dialogs: it inflates the error layout and binds its message text and
 * its cancel and retry buttons for subclasses to fill.
 */
package trucker.common.offline.system

import android.widget.Button
import android.widget.TextView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.BaseDialogFragment

abstract class BaseErrorFragment : BaseDialogFragment(R.layout.downloading_error_fragment) {
    protected val message: TextView by bindView(R.id.error_message)
    protected val cancel: Button by bindView(R.id.cancel)
    protected val retry: Button by bindView(R.id.retry)
}
