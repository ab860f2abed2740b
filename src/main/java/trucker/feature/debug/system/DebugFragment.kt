/*
 * Shows a debug screen that displays diagnostic state from DebugViewModel and forwards taps on its
 * action views to the view model. onInitializeViews sets up the toolbar's back handling and the
 * six action listeners. The block given to bindStates fills in the map SDK version, the user
 * identifiers and the place-database counts from each state it receives. A section whose data is
 * null is hidden with INVISIBLE, so it still keeps its layout space.
 */
package trucker.feature.debug.system

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.debug.presentation.DebugViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

internal class DebugFragment : BaseFragment(R.layout.debug_fragment) {

    private val viewModel by viewModel<DebugViewModel>()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val remoteConfig by bindView<View>(R.id.remote_config)
    private val localConfig by bindView<View>(R.id.local_config)
    private val updateDatabase by bindView<View>(R.id.force_update_db)
    private val usageStats by bindView<View>(R.id.usage_stats)
    private val restartApp by bindView<View>(R.id.restart_app)
    private val closeApp by bindView<View>(R.id.close_app)
    private val hereSdkVersion by bindView<TextView>(R.id.here_sdk_version)
    private val firebaseUserTitle by bindView<View>(R.id.firebase_user_title)
    private val firebaseUser by bindView<TextView>(R.id.firebase_user)
    private val revenueCatUserTitle by bindView<View>(R.id.revenuecat_user_title)
    private val revenueCatUser by bindView<TextView>(R.id.revenuecat_user)
    private val databaseInfoTitle by bindView<View>(R.id.database_info_title)
    private val databaseInfo by bindView<TextView>(R.id.database_info)


    override suspend fun onBindStates() = viewModel.bindStates {
        hereSdkVersion.text = it.hereSdk

        firebaseUserTitle.visibility = if (it.firebaseUser == null)
                View.INVISIBLE else View.VISIBLE
        firebaseUser.visibility = if (it.firebaseUser == null)
                View.INVISIBLE else View.VISIBLE
        // When firebaseUser is null, the old text is left in place, but the view was just made
        // invisible, so it does not show.
        it.firebaseUser?.let { user ->
            firebaseUser.text = "${user.userId}\n" +
                    "${user.deviceModel}\n" +
                    "${user.hereSdk}"
        }
        // The listener is replaced on every binding and captures that binding's state, so a tap
        // copies the userId from the latest state. When that state has no user or no userId, a tap
        // does nothing.
        firebaseUser.setOnClickListener { view ->
            it.firebaseUser?.userId?.let { userId ->
                copyToClipboard(view.context, "fid", userId)
            }
        }

        revenueCatUserTitle.visibility = if (it.revenueCatUser == null)
                View.INVISIBLE else View.VISIBLE
        revenueCatUser.visibility = if (it.revenueCatUser == null)
                View.INVISIBLE else View.VISIBLE
        // When revenueCatUser is absent, the text is set to null, which a TextView shows as empty.
        revenueCatUser.text = it.revenueCatUser?.appUserId
        revenueCatUser.setOnClickListener { view ->
            it.revenueCatUser?.appUserId?.let { userId ->
                copyToClipboard(view.context, "rc_user_id", userId)
            }
        }

        databaseInfoTitle.visibility = if (it.placeDatabase == null)
                View.INVISIBLE else View.VISIBLE
        databaseInfo.visibility = if (it.placeDatabase == null)
                View.INVISIBLE else View.VISIBLE
        // Each count is put on its own line. As with the Firebase section, a null database leaves
        // the earlier text behind the invisible view.
        it.placeDatabase?.let { db ->
            databaseInfo.text = "Version: ${db.lastVersion}\n" +
                    "Last price: ${db.priceLastDate}\n" +
                    "Poi count: ${db.poiCount}\n" +
                    "Prices: ${db.priceCount}\n" +
                    "Diesel: ${db.dieselCount}\n" +
                    "Def: ${db.defCount}\n" +
                    "Thunder: ${db.thunderCount}"
        }
    }

    /**
     * Each action view only calls the matching view-model method. Any navigation or process
     * handling happens inside the view model.
     */
    override fun onInitializeViews() {
        configureBack(toolbar)
        remoteConfig.setOnClickListener {
            viewModel.openRemoteConfig()
        }
        localConfig.setOnClickListener {
            viewModel.openLocalConfig()
        }
        updateDatabase.setOnClickListener {
            viewModel.forceUpdateDatabase()
        }
        usageStats.setOnClickListener {
            viewModel.openUsageStats()
        }
        restartApp.setOnClickListener {
            viewModel.restartApp()
        }
        closeApp.setOnClickListener {
            viewModel.closeApp()
        }
    }
}
