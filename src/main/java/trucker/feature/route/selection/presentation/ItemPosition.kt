package trucker.feature.route.selection.presentation

/**
 * The positions of ItemOverviewUseCase.ObserveItemOverviewPosition (the current item's index in the
 * overview list) that the overview summary tells apart: Invalid, the index no stored item has (indexOfFirst's -1);
 * Start, the first item.
 */
object ItemPosition {
    const val Invalid = -1
    const val Start = 0
}
