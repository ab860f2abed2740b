package trucker.common.place.add.presentation

/**
 * Sends the stored draft (with the location read now), then closes the screen the dialog came
 * from; SendPlace itself closes the dialog.
 */
suspend fun SavePlaceViewModel.savePlace() {
    loadSnapshot(Unit)?.let { sendPlace(it) }
    goBack(Unit)
}
