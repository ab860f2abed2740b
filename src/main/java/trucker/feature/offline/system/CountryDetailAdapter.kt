/*
 * Lists one country's offline map packages plus bulk-action rows, and turns each click into a
 * suspend call on the view model, launched in its viewModelScope. Each Row kind maps to a view
 * type number, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills that holder and sets its listeners. The adapter holds no state of its own beyond the
 * submitted list. Binding a package row whose download failed also reports the error to the view
 * model.
 */
package trucker.feature.offline.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import trucker.library.mvvm.system.bindView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.common.design.system.CircleProgressBar
import trucker.common.offline.model.PackageDownload
import trucker.feature.offline.presentation.CountryDetailViewModel
import trucker.feature.offline.presentation.CountryDetailViewModel.State.Row
import trucker.library.mvvm.system.isLast

/**
 * Shows one country's packages plus the bulk-action rows, and sends every click to the view model.
 * Rows are compared by value.
 */
internal class CountryDetailAdapter(val viewModel: CountryDetailViewModel) :
    ListAdapter<Row, ViewHolder>(CountryRowDiff) {

    /**
     * This when has no else, so it only compiles while it covers every Row kind; each number must
     * match a branch in onCreateViewHolder, or that branch's error is thrown.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is Row.Package -> 0
        is Row.DownloadAll -> 1
        is Row.RemoveAll -> 2
        is Row.Reload -> 3
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(group.context)
        return when (viewType) {
            // attachToRoot is false because RecyclerView attaches the holder's view itself.
            0 -> PackageHolder(inflater.inflate(R.layout.map_package_item, group, false))
            1 -> DownloadAllHolder(inflater.inflate(R.layout.map_package_download, group, false))
            2 -> RemoveAllHolder(inflater.inflate(R.layout.map_package_remove, group, false))
            3 -> ReloadHolder(inflater.inflate(R.layout.map_package_reload, group, false))
            else -> error("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passing an empty payload list makes both overloads share one path; payloads are never
        // read, so every bind redraws the whole row.
        this.onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        val row = getItem(position)
        when (row) {
            is Row.Package -> (holder as PackageHolder).apply {
                // A failed download is handed to the view model, and the row is still bound
                if (row.downloadStatus is PackageDownload.Error) {
                    val packageValue = row.mapPackage
                    // This runs on every bind of a failed row, so each rebind of the same row
                    // reports the error again.
                    viewModel.storeDownloadingError(packageValue)
                }
                run {
                    val title = row.title
                    val showProgress = row.isProgressVisible
                    val progress = row.progress
                    val isPendingDelete = row.isPendingDeletion
                    this.title.text = title
                    val isPendingDownload = row.isPendingDownload
                    // Delete and download stay hidden while the row is pending either way or
                    // showing progress.
                    val ableToMakeAction = !isPendingDownload && !isPendingDelete && !showProgress
                    // The first match wins: pending download, then pending delete, then in-flight
                    // progress. For example, progress 42 shows the formatted string followed by "
                    // %", while 100 or null falls through to row.description.
                    description.text = when {
                        isPendingDownload ->
                            itemView.resources.getString(R.string.offline_maps_download_pending)
                        isPendingDelete ->
                            itemView.resources.getString(R.string.offline_maps_download_pending_delete)
                        progress?.value in 0..99 ->
                            "${itemView.resources.getString(
                                R.string.offline_maps_downloaded,
                                progress?.value,
                            )} %"
                        else -> row.description
                    }

                    delete.isVisible = row.isReady && ableToMakeAction
                    download.isVisible = row.isNotDownloaded && ableToMakeAction
                    cancel.isVisible = showProgress
                    // The bar stays visible even with no progress, then showing 0.
                    progressBar.isVisible = !isPendingDelete
                    progressBar.progress = progress?.value ?: 0
                    // The last row gets no divider, judged from the holder's current adapter
                    // position.
                    divider.isVisible = !this@CountryDetailAdapter.isLast(bindingAdapterPosition)

                    // Listeners are set again on every bind and capture this row, so a recycled
                    // holder acts on its new package rather than the one it showed before.
                    delete.setOnClickListener {
                        val downloaded = row.mapPackage
                        viewModel.viewModelScope.launch {
                            viewModel.deletePackage(downloaded)
                        }
                    }
                    download.setOnClickListener {
                        val downloaded = row.mapPackage
                        viewModel.viewModelScope.launch {
                            viewModel.downloadPackage(downloaded)
                        }
                    }
                    cancel.setOnClickListener {
                        val downloading = row.mapPackage
                        viewModel.viewModelScope.launch {
                            viewModel.cancelPackage(downloading)
                        }
                    }
                }
            }
            is Row.DownloadAll -> (holder as DownloadAllHolder).apply {
                // An activated bulk row is shown but cannot be clicked.
                download.isEnabled = !row.isActivated
                download.text = row.label
                download.setOnClickListener {
                    viewModel.viewModelScope.launch {
                        viewModel.downloadAllPackages()
                    }
                }
            }
            is Row.RemoveAll -> (holder as RemoveAllHolder).apply {
                remove.isEnabled = !row.isActivated
                remove.text = row.label
                remove.setOnClickListener {
                    // With no country package loaded the click does nothing.
                    val countryPackage = viewModel.countryPackage
                    if (countryPackage != null) {
                        // Only the segments of this country that are actually downloaded get removed
                        val segmentIDs = countryPackage.segments.map { it.id.value }
                        val downloadsIDs = viewModel.downloadedPackages.map { it.id }
                        // For example, segments A, B, C with downloads B, C, D leave B and C.
                        val mutualIDs = segmentIDs.intersect(downloadsIDs.toSet())

                        // Filtering the segments themselves keeps the country's order and passes
                        // segment objects rather than bare IDs.
                        val packages = countryPackage.segments.filter { mutualIDs.contains(it.id.value) }
                        viewModel.viewModelScope.launch {
                            viewModel.removeAllPackages(packages)
                        }
                    }
                }
            }
            is Row.Reload -> (holder as ReloadHolder).button.setOnClickListener {
                viewModel.viewModelScope.launch {
                    viewModel.reloadPackages()
                }
            }
        }
    }

    /**
     * Views are looked up through bindView rather than in the constructor.
     */
    class PackageHolder(view: View) : ViewHolder(view) {
        val title by bindView<TextView>(R.id.package_title)
        val description by bindView<TextView>(R.id.package_description)
        val delete by bindView<Button>(R.id.package_delete)
        val download by bindView<Button>(R.id.package_download)
        val divider by bindView<View>(R.id.package_divider)
        val progressBar by bindView<CircleProgressBar>(R.id.circle_progress)
        val cancel by bindView<View>(R.id.cancel)
    }

    class DownloadAllHolder(view: View) : ViewHolder(view) {
        val download by bindView<Button>(R.id.download)
    }

    class RemoveAllHolder(view: View) : ViewHolder(view) {
        val remove by bindView<Button>(R.id.remove)
    }

    class ReloadHolder(view: View) : ViewHolder(view) {
        val button by bindView<Button>(R.id.reload)
    }
}

/**
 * Both checks use full equality, so a row whose fields change counts as a new item: the old one is
 * removed and the new one inserted instead of being rebound in place.
 */
private object CountryRowDiff : DiffUtil.ItemCallback<Row>() {
    override fun areItemsTheSame(oldItem: Row, newItem: Row) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Row, newItem: Row) = oldItem == newItem
}
