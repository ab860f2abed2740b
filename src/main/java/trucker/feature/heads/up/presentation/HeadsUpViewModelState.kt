/*
 * Defines the one-off map events for the heads-up screen and the immutable State that
 * HeadsUpViewModel replaces by copy.
 */
package trucker.feature.heads.up.presentation

import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapSettings
import trucker.common.maps.presentation.CoordinateState
import trucker.feature.heads.up.model.HeadsUpBottomSheetMode
import trucker.library.mvvm.presentation.ViewModelState

interface Event {

    data class Center(val center: CoordinateState) : Event

    // The orientation is always 0.0 (north).
    class OrientTo : Event {

        override fun equals(other: Any?): Boolean = this === other || other is OrientTo

        /**
         * Every OrientTo equals every other, so all instances share one constant hash code.
         */
        override fun hashCode(): Int = 0.0.hashCode()

        override fun toString(): String = "OrientTo(orientation=0.0)"
    }

    data class ZoomBy(val change: Double) : Event
}

/**
 * HeadsUpViewModel builds the initial value positionally, so reordering these fields changes what
 * its defaults mean.
 */
data class State(
    val mapScheme: MapScheme,
    val mapSettings: MapSettings?,
    val northOrientationControlsAvailable: Boolean,
    val lockLocationControlsAvailable: Boolean,
    val mapOutlook: MapOutlook,
    val sheetState: HeadsUpBottomSheetMode,
    val isNavigation: Boolean,
    val isPiP: Boolean
) : ViewModelState
