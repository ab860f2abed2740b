/*
 * Shows a weigh station's recent status reports in three fixed status and time rows, or a
 * change-status button when there are none. For each state from the view model, the whole section
 * first shows or hides on isWeighStation. Then onStatus fills the rows, and setTime turns each
 * row's hour count into text.
 */
package trucker.feature.weigh.stations.system

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class WeighStationStatusFragment : BaseFragment(R.layout.weigh_station_status_fragment) {
    internal val viewModel: WeighStationStatusViewModel by viewModel()
    private val status1: TextView by bindView(R.id.weight_station_status_1)
    private val time1: TextView by bindView(R.id.weight_station_time_1)
    private val status2: TextView by bindView(R.id.weight_station_status_2)
    private val time2: TextView by bindView(R.id.weight_station_time_2)
    private val status3: TextView by bindView(R.id.weight_station_status_3)
    private val time3: TextView by bindView(R.id.weight_station_time_3)
    private val changeStatus: Button by bindView(R.id.weight_station_change_status)
    private val bottomDivider: View by bindView(R.id.bottom_divider)
    override suspend fun onBindStates() {
        bindStates(viewModel) {
            // The section shows only for a weigh station.
            requireView().isVisible = it.isWeighStation
            onStatus(it.rows)
        }
    }

    override suspend fun onBindViews() {
        changeStatus.setOnClickListener {
            viewModel.onChangeStatus()
        }
    }

    /**
     * Only three row pairs exist, so entries past the third are ignored. A hidden pair keeps
     * whatever text it showed before.
     */
    private fun onStatus(weighStationStatus: List<WeighStationStatusViewModel.State.Row>) {
        // Rows without an entry are gone, so no blank lines stand above the change-status button.
        listOf(status1 to time1, status2 to time2, status3 to time3).forEachIndexed { index, (status, time) -> status.isVisible = index < weighStationStatus.size; time.isVisible = status.isVisible }
        // The divider and the button trade places: with no reports the button shows and the
        // divider hides, and with at least one report it is the reverse.
        if (weighStationStatus.isEmpty()) {
            bottomDivider.visibility = View.GONE
            changeStatus.visibility = View.VISIBLE
        } else {
            changeStatus.visibility = View.GONE
            bottomDivider.visibility = View.VISIBLE
            status1.text = weighStationStatus[0].status
            // setTime runs after the visibility pass above, so a row with no time can still hide
            // its time view while its status stays visible.
            setTime(time1, weighStationStatus[0].timePassed)

            if (weighStationStatus.size > 1) {
                status2.text = weighStationStatus[1].status
                setTime(time2, weighStationStatus[1].timePassed)
            }
            if (weighStationStatus.size > 2) {
                status3.text = weighStationStatus[2].status
                setTime(time3, weighStationStatus[2].timePassed)
            }
        }
    }

    /**
     * The value is taken as whole hours. Null clears and hides the view, below 1 reads as just
     * now, and from 1 up to below 2 reads as one hour ago. Anything else fills the plural string,
     * so 5 shows the hours-ago text with "5".
     */
    fun setTime(view: TextView, time: Long?) {
        if (time == null) {
            view.text = ""
            view.visibility = View.GONE
        } else if (time < 1) {
            view.text = getString(R.string.weigh_station_status_just_now)
            view.visibility = View.VISIBLE
        } else if (time < 2) {
            view.text = getString(R.string.weigh_station_status_hour_ago)
            view.visibility = View.VISIBLE
        } else {
            view.text = getString(
                R.string.weigh_station_status_hours_ago,
                time.toString()
            )
            view.visibility = View.VISIBLE
        }
    }
}
