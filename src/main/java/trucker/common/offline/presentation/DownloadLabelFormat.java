/*
 * Builds the text for an offline map package row and for the download-all label. The title passes
 * through unchanged. The description formats the size through sizeFormat and wraps it in the
 * downloaded string only for INSTALLED packages. The label puts a count into a resource string.
 */
package trucker.common.offline.presentation;

import com.truckersreport.hammer.R;
import trucker.common.offline.model.MapPackage;
import trucker.common.offline.model.Offline;
import trucker.common.unit.presentation.MediaSizeFormat;
import trucker.library.text.system.ResourceStringFormat;

public final class DownloadLabelFormat {
    public final MediaSizeFormat sizeFormat;
    public final ResourceStringFormat stringFormat;

    public DownloadLabelFormat(MediaSizeFormat sizeFormat, ResourceStringFormat stringFormat) {
        this.sizeFormat = sizeFormat;
        this.stringFormat = stringFormat;
    }

    public String formatTitle(MapPackage mapPackage) {
        return mapPackage.getTitle();
    }

    /** The package size, as "Downloaded <size>" once installed. */
    public String formatDescription(MapPackage mapPackage) {
        String size = sizeFormat.format(mapPackage.getSize());
        // PENDING and NOT_DOWNLOADED packages both fall through to the bare size text.
        return mapPackage.getOffline() == Offline.INSTALLED ? stringFormat.getString(R.string.offline_maps_downloaded, size) : size;
    }

    /** The download-all label with the number of packages still missing. */
    public String formatLabel(int count) {
        return stringFormat.getString(R.string.offline_maps_download_all_size, count);
    }
}
