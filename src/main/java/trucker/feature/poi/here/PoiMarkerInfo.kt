/*
 * Attaches a POI header and its highlight flag to a HERE SDK marker as custom metadata, tagged
 * with the POI id string.
 */
package trucker.feature.poi.here

import com.here.sdk.core.CustomMetadataValue
import java.util.Objects
import trucker.common.place.model.Poi.Header

class PoiMarkerInfo(val model: Header, val highlighted: Boolean) : CustomMetadataValue {

    override fun getTag(): String {
        return model.id.value
    }

    /**
     * Equality and hashing both use the header and the flag, so one POI highlighted and not
     * highlighted are unequal despite sharing a tag.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PoiMarkerInfo) return false

        if (model != other.model) return false

        return highlighted == other.highlighted
    }

    override fun hashCode(): Int {
        return Objects.hash(model, highlighted)
    }
}
