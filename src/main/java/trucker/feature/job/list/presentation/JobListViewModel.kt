/*
 * Builds the driver's job list screen as a stream of row lists: a profile progress row, an
 * optional hot job offer with its header, and the regular listings with their header and a
 * show-more row, or an empty or error row. createStates combines a live profile stream with a jobs
 * stream that loads once for the first profile seen. Each emission becomes a State. The last
 * observed profile is kept in a state flow so apply can send it with an application. A failed
 * application surfaces as a string resource id on errorEvents, and the click handlers launch the
 * navigation use cases in the view model scope.
 */
package trucker.feature.job.list.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import com.truckersreport.hammer.R
import trucker.common.chat.domain.ChatUseCase
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.domain.JobOfferUseCase
import trucker.common.job.offer.model.JobOfferStatus
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.Profile
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.model.JobIntentScreen
import trucker.feature.job.list.domain.JobListUseCase
import trucker.feature.job.list.domain.filledPercentage
import trucker.feature.job.list.domain.isFilled
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class JobListViewModel(
    private val observeProfile: ProfileUseCase.Observe,
    private val loadJobList: JobBoardUseCase.LoadJobList,
    private val observeAppliedJobs: JobBoardUseCase.ObserveAppliedJobs,
    private val applyJob: JobListUseCase.ApplyJob,
    chat: JobListUseCase.OpenChat,
    val openJobDetail: JobListUseCase.OpenJobDetail,
    private val showMore: JobListUseCase.ShowMore,
    private val openDriverProfile: JobListUseCase.OpenDriverProfile,
    private val latestJobOffer: JobOfferUseCase.LatestJobOffer,
    private val resetUnreadMessages: JobListUseCase.ResetUnreadMessages,
    private val openJobIntent: JobIntentUseCase.Open,
    open: JobListUseCase.LogJobListOpen,
) : StreamingViewModel<JobListViewModel.State>() {
    /**
     * The one-slot buffer with drop-oldest lets tryEmit succeed without suspending; if two errors
     * arrive before a collector reads, only the newer string resource id is kept.
     */
    val errorEvents = MutableSharedFlow<Int?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * The profile last observed, null until then; apply sends it with the application.
     */
    val profile = MutableStateFlow<Profile?>(null)

    /**
     * Runs on construction, so the open is logged and the job intent screen is opened once per
     * view model instance, not once per state collection.
     */
    init {
        open(Unit)
        viewModelScope.launch { openJobIntent(JobIntentScreen.JOB_LIST) }
    }

    /**
     * Both branches subscribe to observeProfile separately, and combine emits only after each has
     * produced a value. Until then the outer onStart shows a single Loading row; after the first
     * profile the list reads as the profile rows followed by the jobs branch's own Loading row. A
     * failing profile stream is replaced by null, which gives no profile row and jobs loaded for a
     * null profile. Later profile changes redraw only the profile row.
     */
    override fun createStates(): Flow<State> =
        combine(
            observeProfile()
                .catch { emit(null) }
                .onEach { profile.value = it }
                .map { profile -> profileRows(profile) },
            // Jobs are loaded once per collection, for the first profile observed (null when none is on file).
            observeProfile()
                .catch { emit(null) }
                .take(1)
                .flatMapConcat { profile -> jobs(profile) },
        ) { profileRows, jobRows -> State(profileRows + jobRows) }
            .onStart { emit(State(listOf(State.Row.Loading))) }

    fun onDriverProfileClick() {
        viewModelScope.launch { openDriverProfile() }
    }

    fun onShowMoreClick() {
        viewModelScope.launch { showMore() }
    }

    suspend fun openProfile() = openDriverProfile()

    suspend fun getMore() = showMore()

    /** Applies with the profile last observed; a hot offer also names its chat message. A failed apply shows the error. */
    suspend fun apply(job: State.Row.Job) {
        // Only hot offers carry chat and message ids; common jobs apply with null message info.
        val messageInfo = (job as? State.Row.Job.Hot)?.let { JobListUseCase.ApplyJob.Job.MessageInfo(it.chatId, it.messageId) }
        // profile.value is null when no profile has been observed yet, and it is passed through as
        // it is.
        if (applyJob(JobListUseCase.ApplyJob.Job(job.jobId, profile.value, messageInfo)) == JobListUseCase.ApplyJob.Result.Error) {
            errorEvents.tryEmit(R.string.job_list_error)
        }
    }

    /**
     * A null profile yields no rows at all rather than a placeholder row.
     */
    private fun profileRows(profile: Profile?): List<State.Row> =
        if (profile == null) {
            emptyList()
        } else {
            listOf(
                State.Row.Profile(
                    progressDescription = if (profile.isFilled) R.string.profile_filled else R.string.profile_fill_progress,
                    profileFilledPercentage = profile.filledPercentage,
                    isProfileFilled = profile.isFilled,
                ),
            )
        }

    /**
     * The offer and the job list are each fetched once per collection, while applied job ids keep
     * streaming, so each applied-ids update rebuilds the rows from the same offer and list. A
     * failed list load is turned into null by runCatching.
     */
    private fun jobs(profile: Profile?): Flow<List<State.Row>> =
        combine(
            flow { emit(latestJobOffer()) },
            flow { emit(runCatching { loadJobList(profile) }.getOrNull()) },
            observeAppliedJobs(),
        ) { offer, jobs, appliedJobIds ->
            if (offer != null) {
                // This runs inside the combine transform, so unread messages for the offer's chat
                // are reset on every emission, including each applied-ids update, not only the
                // first.
                resetUnreadMessages.resetUnreadMessages(
                    ChatUseCase.ResetUnreadMessages.Input(offer.jobAdviserChatId),
                )
            }
            // A hot offer counts as applied when its own status says so or when its job id is in
            // the streamed applied set.
            val hotRows: List<State.Row> = offer?.let {
                listOf(
                    State.Row.HotJobSection,
                    State.Row.Job.Hot(
                        jobId = it.jobId,
                        chatId = it.jobAdviserChatId,
                        messageId = it.id,
                        text = it.text,
                        phone = it.phone,
                        link = it.link,
                        applied = it.status == JobOfferStatus.APPLIED || appliedJobIds.contains(it.jobId),
                    ),
                )
            } ?: emptyList()
            // For 3 loaded jobs this gives 5 rows: the section header, 3 Common rows and More. An
            // empty loaded list gives one Empty row, and a null list from a failed load gives one
            // Error row.
            val jobRows: List<State.Row> = jobs
                ?.map { job ->
                    State.Row.Job.Common(
                        jobId = job.id,
                        title = job.title,
                        employer = job.employer,
                        tags = job.tags,
                        phone = job.phone,
                        logo = job.logo,
                        link = job.link,
                        applied = appliedJobIds.contains(job.id),
                    )
                }
                ?.let { rows ->
                    if (rows.isNotEmpty()) listOf(State.Row.CommonJobSection()) + rows + State.Row.More else rows
                }
                ?.ifEmpty { listOf(State.Row.Empty) }
                ?: listOf(State.Row.Error())
            // Hot rows always come first, so with an offer and 3 jobs the list holds 7 rows.
            hotRows + jobRows
        }.onStart { emit(listOf(State.Row.Loading)) }

    /**
     * The screen state is only the ordered row list; each emission replaces it whole.
     */
    data class State(val rows: List<Row>) : ViewModelState {

        sealed interface Row {

            data class Profile(
                val progressDescription: Int,
                val profileFilledPercentage: Int,
                val isProfileFilled: Boolean,
            ) : Row

            data object Loading : Row

            data object HotJobSection : Row

            /**
             * The title resource defaults here, so the row is created with no arguments.
             */
            data class CommonJobSection(val titleRes: Int = R.string.jobs_in_my_area) : Row

            data object More : Row

            data object Empty : Row

            /**
             * The message resource defaults to the same string used for errorEvents, so the row is
             * created with no arguments.
             */
            data class Error(val messageRes: Int = R.string.job_list_error) : Row

            /**
             * The shared jobId lets apply take either kind of job row.
             */
            sealed class Job : Row {
                abstract val jobId: String

                data class Common(
                    override val jobId: String,
                    val title: String,
                    val employer: String,
                    val tags: List<String>,
                    val phone: String?,
                    val logo: String?,
                    val link: String,
                    val applied: Boolean,
                ) : Job()

                data class Hot(
                    override val jobId: String,
                    val chatId: String,
                    val messageId: String,
                    val text: String,
                    val phone: String,
                    val link: String,
                    val applied: Boolean,
                ) : Job()
            }
        }
    }
}
