/*
 * Shows the notification prompt, gets its view model through Koin, and forwards the back action
 * and both button taps to it from onBindViews.
 */
package trucker.feature.notification.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.notification.presentation.NotificationViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class NotificationFragment: BaseFragment(R.layout.notification_fragment) {
    private val viewModel: NotificationViewModel by viewModel()

    private val allow: Button by bindView(R.id.allow)

    private val deny: Button by bindView(R.id.deny)

    override suspend fun onBindViews() {
        // Back presses go to onBack, which makes the same deny call as the deny button, so leaving
        // the screen has the same effect as tapping deny.
        configureBackAction {
            viewModel.onBack()
        }

        allow.setOnClickListener {
            viewModel.onAllow()
        }

        deny.setOnClickListener {
            viewModel.onDeny()
        }
    }
}
