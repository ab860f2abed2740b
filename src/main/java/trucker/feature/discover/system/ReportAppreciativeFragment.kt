/*
 * Shows a dismissible dialog whose only control, the close button, asks the view model to close it
 * instead of dismissing the fragment directly.
 */
package trucker.feature.discover.system

import android.widget.Button

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.discover.presentation.ReportAppreciativeViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

internal class ReportAppreciativeFragment : BaseDialogFragment(R.layout.report_appreciative_fragment) {

  private val viewModel: ReportAppreciativeViewModel by viewModel()

  private val close by bindView<Button>(R.id.close_bt)

  override fun onInitializeViews() {
    // Cancelable, so the back key can also dismiss the dialog without going through the view
    // model.
    isCancelable = true
  }

  override suspend fun onBindViews() {
    close.setOnClickListener { viewModel.closeDialog() }
  }
}
