package trucker.common.maps.system

import android.os.BadParcelableException
import android.os.Bundle
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment

/**
 * Street View fragment that never lets BadParcelableException escape from state saving.
 */
internal class GoogleStreetViewFragment : SupportStreetViewPanoramaFragment() {
    override fun onSaveInstanceState(outState: Bundle) {
        // Saving the panorama state may fail on a bad parcelable; the state is then skipped.
        try {
            super.onSaveInstanceState(outState)
        } catch (e: BadParcelableException) {
        }
    }
}
