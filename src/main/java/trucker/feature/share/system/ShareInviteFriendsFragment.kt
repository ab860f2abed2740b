/*
 * Shows a dialog of share options and hands every button tap to the view model, so the fragment
 * itself holds no sharing logic; the buttons are found by id through bindView.
 */
package trucker.feature.share.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.share.presentation.ShareInviteFriendsViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class ShareInviteFriendsFragment :
    BaseDialogFragment(R.layout.share_invite_friend_fragment) {

    private val viewModel: ShareInviteFriendsViewModel by viewModel()

    private val sms: Button by bindView(R.id.sms)
    private val email: Button by bindView(R.id.email)
    private val facebook: Button by bindView(R.id.facebook)
    private val later: Button by bindView(R.id.later)

    /**
     * The later button does not close the dialog here; leaving is left to the view model's goBack.
     */
    override suspend fun onBindViews() {
        sms.setOnClickListener { viewModel.shareToSms() }
        email.setOnClickListener { viewModel.shareToEmail() }
        facebook.setOnClickListener { viewModel.shareToFacebook() }
        later.setOnClickListener { viewModel.goBack() }
    }

}
