/*
 * Shows the job list screen as a RecyclerView: a profile-completion card, section headers, hot and
 * common job cards, loading, empty and error placeholders, and a "more" button. getItemViewType
 * maps each Row to a layout resource id. onCreateViewHolder takes that id as the view type,
 * inflates the layout and picks the matching holder. onBindViewHolder then casts the holder back
 * by the same row type and fills it. Clicks are forwarded to JobListViewModel, with suspend calls
 * launched in its viewModelScope.
 */
package trucker.feature.job.list.system

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import coil.Coil
import coil.request.ImageRequest

import com.google.android.flexbox.FlexboxLayout
import com.truckersreport.hammer.R

import kotlinx.coroutines.launch

import trucker.common.design.system.CircleProgressView
import trucker.common.design.system.dpToIntPx
import trucker.feature.job.list.model.JobListEvent
import trucker.feature.job.list.presentation.JobListViewModel
import trucker.feature.job.list.presentation.JobListViewModel.State.Row

internal class JobListAdapter(
    val viewModel: JobListViewModel,
) : ListAdapter<Row, ViewHolder>(diffCallback()) {

    /**
     * The layout argument is the view type from getItemViewType, so it is also the layout to
     * inflate. A new Row type must be added to both when blocks, or creation fails here with an
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layout: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layout, parent, false)
        return when (layout) {
            R.layout.job_list_profile -> ProfileViewHolder(view)
            R.layout.job_list_hot_section -> EmptyViewHolder(view)
            R.layout.job_list_hot -> HotJobViewHolder(view)
            R.layout.job_list_common_section -> CommonJobSectionViewHolder(view)
            R.layout.job_list_common -> CommonJobViewHolder(view)
            R.layout.job_list_loading -> EmptyViewHolder(view)
            R.layout.job_list_empty -> EmptyViewHolder(view)
            R.layout.job_list_more -> MoreViewHolder(view)
            R.layout.job_list_error -> ErrorViewHolder(view)
            else -> error("Unknown view type: $layout")
        }
    }

    /**
     * Each cast holds only because getItemViewType and onCreateViewHolder pair every row type with
     * one holder class. A mismatch throws ClassCastException. Listeners are set again on every
     * bind because recycled holders would otherwise keep acting on the row they showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is Row.Profile -> {
                holder as ProfileViewHolder
                // The same percentage drives the circular progress and fills the job_list_filled
                // format string, so the ring and the label always agree.
                val filled = item.profileFilledPercentage
                holder.progressDescription.setText(item.progressDescription)
                holder.progress.setProgress(filled)
                holder.progressFilled.text = holder.progressFilled.context
                    .getString(R.string.job_list_filled, filled)
                val isFilled = item.isProfileFilled
                // Exactly one of the two buttons is visible at a time. INVISIBLE, unlike GONE,
                // keeps the hidden button's space in the layout.
                holder.complete.visibility = if (isFilled) View.INVISIBLE else View.VISIBLE
                holder.edit.visibility = if (isFilled) View.VISIBLE else View.INVISIBLE
                holder.complete.setOnClickListener {
                    // Both buttons lead to the same openProfile call; only their visibility
                    // depends on isProfileFilled.
                    viewModel.viewModelScope.launch { viewModel.openProfile() }
                }
                holder.edit.setOnClickListener {
                    viewModel.viewModelScope.launch { viewModel.openProfile() }
                }
            }
            is Row.Job.Common -> {
                holder as CommonJobViewHolder
                // The lambda captures the item of this bind, so a recycled card opens the job it
                // currently shows.
                holder.itemView.setOnClickListener {
                    val openJobDetail = viewModel.openJobDetail
                    // The analytics event is logged before the URL is opened, with the same link
                    // passed to both calls.
                    openJobDetail.logAnalyticEvent(JobListEvent.JobDetail(item.jobId, item.link))
                    openJobDetail.openUrl(item.link)
                }
                val loader = Coil.imageLoader(holder.logo.context)
                val request = ImageRequest.Builder(holder.logo.context)
                    .data(item.logo)
                    .target(holder.logo)
                    .build()
                // The logo loads asynchronously into holder.logo.
                loader.enqueue(request)
                holder.title.text = item.title
                holder.description.text = item.employer
                // A recycled holder still holds the previous job's tag views. Without this clear,
                // tags from earlier bindings would pile up.
                holder.tags.removeAllViews()
                // The divider above the tags shows only when there is at least one tag.
                holder.tagsDivider.visibility = if (item.tags.isEmpty()) View.GONE else View.VISIBLE
                for (tag in item.tags) {
                    val lp = FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        ),
                    ).apply {
                        // With margin equal to 8 dp in pixels, each tag gets 8 dp below it and 16
                        // dp at its end, which spaces the wrapped rows of the FlexboxLayout.
                        bottomMargin = holder.margin
                        marginEnd = holder.margin * 2
                    }
                    // Each tag is built in code as a TextView, styled bold, uppercase and centred
                    // at 14sp, rather than inflated from a layout.
                    val view = TextView(holder.tags.context).apply {
                        layoutParams = lp
                        setTextColor(context.getColor(R.color.jobTagText))
                        typeface = ResourcesCompat.getFont(context, R.font.barlow_semi_condensed_bold)
                        textSize = 14f
                        isAllCaps = true
                        letterSpacing = 0.05f
                        gravity = Gravity.CENTER
                        text = tag
                    }
                    holder.tags.addView(view)
                }
                // Both job row kinds share viewModel.apply, passing the Row itself.
                holder.apply.setOnClickListener {
                    viewModel.viewModelScope.launch { viewModel.apply(item) }
                }
                // Once a job is applied, the button is disabled and shows the applied text. The
                // strings come from the holder, so binding does no resource lookup.
                holder.apply.isEnabled = !item.applied
                holder.apply.text = if (item.applied) holder.appliedText else holder.applyText
                // Only the common row at the second-to-last position hides its bottom divider. For
                // example, with itemCount 10 the row at position 8 hides it and every other common
                // row shows it.
                holder.bottomDivider.visibility =
                    if (position == itemCount - 2) View.GONE else View.VISIBLE
            }
            is Row.Job.Hot -> {
                holder as HotJobViewHolder
                holder.description.text = item.text
                holder.apply.setOnClickListener {
                    viewModel.viewModelScope.launch { viewModel.apply(item) }
                }
                holder.apply.isEnabled = !item.applied
                holder.apply.text = if (item.applied) holder.appliedText else holder.applyText
            }
            is Row.Error -> {
                holder as ErrorViewHolder
                holder.label.setText(R.string.job_list_error)
            }
            is Row.More -> {
                holder as MoreViewHolder
                holder.more.setOnClickListener {
                    // getMore is launched on each tap.
                    viewModel.viewModelScope.launch { viewModel.getMore() }
                }
            }
            is Row.CommonJobSection -> {
                holder as CommonJobSectionViewHolder
                // The section title is set from a fixed string resource, not from the row.
                holder.title.setText(R.string.jobs_in_my_area)
            }
            // These rows carry no data; their layouts are static, so nothing is bound.
            Row.HotJobSection -> Unit
            Row.Loading -> Unit
            Row.Empty -> Unit
        }
    }

    /**
     * The returned layout id doubles as the view type. HotJobSection and Loading are matched by
     * equality, while Empty, More and Error use type checks.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Row.Profile -> R.layout.job_list_profile
            is Row.Job.Common -> R.layout.job_list_common
            is Row.Job.Hot -> R.layout.job_list_hot
            is Row.CommonJobSection -> R.layout.job_list_common_section
            Row.HotJobSection -> R.layout.job_list_hot_section
            Row.Loading -> R.layout.job_list_loading
            is Row.Empty -> R.layout.job_list_empty
            is Row.More -> R.layout.job_list_more
            is Row.Error -> R.layout.job_list_error
        }
    }

    /**
     * View lookups are lazy, so each one resolves on first access and is then cached for the
     * holder's lifetime. requireViewById throws if the inflated layout lacks the id.
     */
    class ProfileViewHolder(view: View) : ViewHolder(view) {
        val progressDescription: TextView by lazy { itemView.requireViewById<TextView>(R.id.progress_description) }
        val progress: CircleProgressView by lazy { itemView.requireViewById<CircleProgressView>(R.id.progress) }
        val progressFilled: TextView by lazy { itemView.requireViewById<TextView>(R.id.progress_filled) }
        val complete: Button by lazy { itemView.requireViewById<Button>(R.id.complete_profile) }
        val edit: Button by lazy { itemView.requireViewById<Button>(R.id.edit_profile) }
    }

    class CommonJobSectionViewHolder(view: View) : ViewHolder(view) {
        val title: TextView by lazy { itemView.requireViewById<TextView>(R.id.title) }
    }

    class CommonJobViewHolder(view: View) : ViewHolder(view) {
        val logo: ImageView by lazy { itemView.requireViewById<ImageView>(R.id.logo) }
        val title: TextView by lazy { itemView.requireViewById<TextView>(R.id.title) }
        val description: TextView by lazy { itemView.requireViewById<TextView>(R.id.description) }
        val tagsDivider: View by lazy { itemView.requireViewById<View>(R.id.tags_divider) }
        val tags: FlexboxLayout by lazy { itemView.requireViewById<FlexboxLayout>(R.id.tags) }
        val apply: Button by lazy { itemView.requireViewById<Button>(R.id.apply) }
        val bottomDivider: View by lazy { itemView.requireViewById<View>(R.id.bottom_divider) }
        /**
         * Converted from 8 dp to pixels once per holder and reused for every tag margin in
         * onBindViewHolder.
         */
        val margin: Int = view.resources.dpToIntPx(8)
        /**
         * Both labels are resolved when the holder is created, so binding only swaps between them.
         */
        val applyText: String = view.context.getString(R.string.job_list_apply)
        val appliedText: String = view.context.getString(R.string.job_list_applied)
    }

    /**
     * The hot card binds just a description and an apply button.
     */
    class HotJobViewHolder(view: View) : ViewHolder(view) {
        val description: TextView by lazy { itemView.requireViewById<TextView>(R.id.description) }
        val apply: Button by lazy { itemView.requireViewById<Button>(R.id.apply) }
        val applyText: String = view.context.getString(R.string.job_list_apply)
        val appliedText: String = view.context.getString(R.string.job_list_applied)
    }

    class ErrorViewHolder(view: View) : ViewHolder(view) {
        val label: TextView by lazy { itemView.requireViewById<TextView>(R.id.label) }
    }

    /** Rows that bind nothing (as ChatAdapter.EmptyViewHolder, which stays out with the chat screen). */
    class EmptyViewHolder(view: View) : ViewHolder(view)

    /**
     * Holds the button that requests the next page through the view model.
     */
    class MoreViewHolder(view: View) : ViewHolder(view) {
        val more: Button by lazy { itemView.requireViewById<Button>(R.id.more) }
    }

    private companion object {

        /**
         * The callback is built by a function and passed to the ListAdapter constructor.
         */
        fun diffCallback(): DiffUtil.ItemCallback<Row> =
            object : DiffUtil.ItemCallback<Row>() {
                // Returning false means DiffUtil never matches an old row to a new one. Every
                // submitted list is dispatched as removals and insertions, so all visible rows are
                // bound again.
                override fun areItemsTheSame(
                    oldItem: Row,
                    newItem: Row,
                ): Boolean = false

                // Only consulted when areItemsTheSame returns true, which never happens here.
                override fun areContentsTheSame(
                    oldItem: Row,
                    newItem: Row,
                ): Boolean = false
            }
    }
}
