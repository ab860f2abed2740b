package trucker.common.offline.presentation;

import com.truckersreport.hammer.R;
import trucker.common.unit.presentation.MediaSizeFormat;
import trucker.library.text.system.ResourceStringFormat;

/**
 * Holds the two formatters for a delete label. Both are set once and not null-checked.
 */
public final class DeleteLabelFormat {
    public final MediaSizeFormat sizeFormat;
    public final ResourceStringFormat stringFormat;

    public DeleteLabelFormat(MediaSizeFormat sizeFormat, ResourceStringFormat stringFormat) {
        this.sizeFormat = sizeFormat;
        this.stringFormat = stringFormat;
    }

    /** The remove-all label: says whether every package of the country or only some are downloaded. */
    public String formatLabel(boolean containsAllPackages) {
        return stringFormat.getString(R.string.offline_maps_remove_all, containsAllPackages ? "all" : "downloaded");
    }
}
