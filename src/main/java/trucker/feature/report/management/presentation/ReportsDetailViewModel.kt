/*
 * Backs the report detail screen by combining the current report, the state of photo uploads and a
 * saved baseline of the report into one screen state. The first report that arrives becomes the
 * baseline, and saving replaces it, so an edit enables Save and makes Back ask for confirmation
 * until the report is saved. Photos picked from the gallery are uploaded to the reports folder.
 * Each finished upload is appended to the current report's photos, and uploads still running or
 * failed appear as separate grid items.
 */
package trucker.feature.report.management.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.maps.presentation.CoordinateFormat
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.photo.upload.domain.PhotoUploadUseCase
import trucker.common.photo.upload.model.PhotoUploadResponse
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.place.refinement.model.RefinementCloseAction
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.report.management.data.CurrentReportRepositoryImpl
import trucker.feature.report.management.domain.CurrentReportUseCase
import trucker.feature.report.management.domain.ReportDetailUseCase
import trucker.feature.report.management.domain.ReportTypeUseCase
import trucker.feature.report.management.presentation.ReportsDetailViewModel.State.Photo
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.photo.domain.PhotoUseCase
import trucker.library.photo.model.PhotoUpload

class ReportsDetailViewModel(
    val observePhotoUploading: PhotoUploadUseCase.ObserveUploading,
    val openSaveConfirmation: ReportDetailUseCase.OpenSaveConfirm,
    val clearPhotoUploading: PhotoUploadUseCase.ClearUploading,
    val confirmDeleting: ReportDetailUseCase.OpenRemoveConfirm,
    val closeReportDetail: ReportDetailUseCase.CloseDetail,
    val observeReportDetails: CurrentReportUseCase.Observe,
    val updateReportDetail: CurrentReportUseCase.Update,
    val coordinateStateFormat: CoordinateStateFormat,
    val loadReportDetails: CurrentReportUseCase.Load,
    val changeReportReason: ReportTypeUseCase.Open,
    val openPlaceRefinementWithCoordinate: PlaceUseCase.RefineWithCoordinate,
    val reasonTextFormat: ReportReasonTextFormat,
    val uploadPhoto: PhotoUploadUseCase.Upload,
    val saveReport: ReportDetailUseCase.Save,
    val coordinateFormat: CoordinateFormat,
    val pickFromGallery: PhotoUseCase.Gallery,
    val dateTimeFormat: DateTimeFormat,
    selection: PhotoUseCase.ObserveSelection,
) : StreamingViewModel<ReportsDetailViewModel.State>() {

    /**
     * For as long as the ViewModel lives, each photo selected in the gallery is uploaded with its
     * folder set to the reports folder; the non-null assertion throws if the selection call
     * returns null.
     */
    init {
        selection(Unit)!!.onEach { selectedPhoto ->
            uploadPhoto(selectedPhoto.copy(firebaseFolderName = PhotoUpload.FirebaseFolder.REPORTS_FOLDER))
        }.launchIn(viewModelScope)
    }

    /** The report as opened or as last saved: edits are changes against it. */
    val reportToCompareForChanges = MutableStateFlow<RoutingQualityReport?>(null)

    /**
     * Combine emits only after all three flows have emitted. The baseline flow starts at null and
     * the report flow skips nulls, so no state appears until a report exists. Upload lists are
     * compared as a whole, so an unchanged list causes no work. Example: the report has photo a
     * and uploads are [Done(b), Progress(0.5)]; b is missing from the photos, so the report stored
     * in the repository gets photos [a, b].
     */
    override fun createStates() = combine(
        observeReportDetails().filterNotNull().onEach { report ->
            if (reportToCompareForChanges.value == null) {
                // The first report that arrives becomes the baseline for change detection; Save
                // replaces it with the saved report.
                reportToCompareForChanges.value = report
            }
        },
        observePhotoUploading().map { it.values.toList() }.distinctUntilChanged().onEach { uploadingResponseList ->
            (loadReportDetails() as RoutingQualityReport?)?.also { currentReport ->
                currentReport.photos.also { currentPhotos ->
                    // Paths of finished uploads that the report does not contain yet
                    uploadingResponseList
                        .filterIsInstance<PhotoUploadResponse.Done>()
                        .mapNotNull { doneResponse -> doneResponse.path }
                        .filter { !currentPhotos.contains(it) }
                        .takeIf { newPhotos -> newPhotos.isNotEmpty() }?.also {
                            (updateReportDetail.currentReportRepository as CurrentReportRepositoryImpl).values.value =
                                currentReport.copy(photos = currentPhotos.plus(it))
                        }
                }
            }
        },
        reportToCompareForChanges,
    ) { report, uploadPhotoResponseUpdate, baseline ->

        report.run {
            // Save is enabled only when the report differs from the baseline and has a reason. The
            // photo grid lists the report's photos, then running or failed uploads, and always
            // ends with the add-photo item.
            State(
                reportName = placeName,
                location = CoordinateStateFormat.format(report.location),
                coordinate = CoordinateFormat.format(report.location),
                date = DateTimeFormat.DATE_TIME_FORMAT.format(report.created),
                reportId = report.id.value,
                reportReason = reasonTextFormat(report.issueReason),
                description = report.description,
                savingEnabled = report != baseline && report.issueReason.isNotEmpty(),
                photoList = photos.mapTo(ArrayList<Photo>()) { Photo.Done(it.toString()) }.apply { addAll(uploadPhotoResponseUpdate.toState()); add(Photo.AddPhoto) },
            )
        }
    }

    /**
     * Upload tracking is cleared with the ViewModel, so a later detail screen starts without these
     * uploads.
     */
    override fun onCleared() {
        clearPhotoUploading()
    }

    /** Back asks to save first when the report was changed. */
    fun onBack() {
        // With no report loaded, or a report equal to the baseline, Back closes directly;
        // otherwise it opens the save confirmation.
        if (observeReportDetails().value.let { it != null && it != reportToCompareForChanges.value }) openSaveConfirmation(Unit) else closeReportDetail(Unit)
    }

    /**
     * The baseline is set before saving, so the state at once shows Save disabled and Back no
     * longer asks to save.
     */
    fun save() {
        reportToCompareForChanges.value = observeReportDetails().value
        saveReport(Unit)
    }

    /**
     * The report is updated only when the text really changed; nothing happens while no report is
     * loaded.
     */
    fun onDescriptionChange(text: String) {
        (loadReportDetails() as RoutingQualityReport?)?.let { if (it.description != text) updateReportDetail(it.copy(description = text)) }
    }

    /** Opens the place refinement at the report's location; a position picked there becomes the report's location. */
    suspend fun changeLocation(report: RoutingQualityReport) {
        // This suspends until the refinement screen closes; any close action other than a picked
        // position leaves the report unchanged.
        val action = openPlaceRefinementWithCoordinate(RefinementSource.Report(report.location)).closeAction
        // The report is read again here rather than taken from the argument, so edits made while
        // refinement was open are kept.
        if (action is RefinementCloseAction.Position) (loadReportDetails() as RoutingQualityReport?)?.let { updateReportDetail(it.copy(location = action.coordinate)) }
    }

    data class State(
        val reportName: String,
        val location: CoordinateState?,
        val coordinate: String?,
        val date: String?,
        val reportId: String?,
        val reportReason: Int?,
        val description: String,
        val savingEnabled: Boolean,
        val photoList: ArrayList<Photo>,
    ) : ViewModelState {
        /**
         * Each item type of the photo grid, from finished photos to the add-photo entry.
         */
        sealed interface Photo {
            data object AddPhoto : Photo
            data object Placeholder : Photo
            data class Done(val path: String) : Photo
            data class Progress(val progress: Double) : Photo {
                /**
                 * Prints an empty path field, for example "Progress(path=, progress=0.5)".
                 */
                override fun toString() = "Progress(path=, progress=$progress)"
            }
            data object Error : Photo
        }
    }

    /**
     * Converts upload responses to grid items: a finished upload with a null or blank path becomes
     * Error, and the remaining finished ones are then dropped. Example: [Done("x"), Progress(0.3),
     * Done(null)] gives [Progress(0.3), Error].
     */
    private fun List<PhotoUploadResponse>.toState(): ArrayList<Photo> = ArrayList<Photo>(size).let { list ->
        this.forEach {
            list.add(
                when (it) {
                    is PhotoUploadResponse.Error -> Photo.Error
                    is PhotoUploadResponse.Progress -> Photo.Progress(it.progress)
                    is PhotoUploadResponse.Done -> it.path
                        ?.takeIf { path -> path.isNotBlank() }?.let { path ->
                            Photo.Done(path)
                        }
                } ?: Photo.Error,
            )
        }
        // Finished uploads are shown through the report photos instead
        return list.filterTo(ArrayList()) { it !is Photo.Done }
    }
}
