/*
 * A dialog that shows a string passed in its arguments under the key "text" and closes when the
 * confirm button is pressed.
 */
package trucker.feature.debug.system

import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.BaseDialogFragment

class RemoteConfigTextFragment : BaseDialogFragment(R.layout.remote_config_text_fragment) {
    private val text: TextView by bindView(R.id.text)
    private val confirm: Button by bindView(R.id.confirm)

    override suspend fun onBindViews() {
        // Missing arguments or a missing key give empty text rather than null.
        text.text = arguments?.getString("text").orEmpty()
        confirm.setOnClickListener { dismiss() }
    }

    /**
     * Cancelling closes the dialog passed in.
     */
    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
