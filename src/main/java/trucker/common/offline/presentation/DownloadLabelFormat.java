package trucker.common.offline.presentation;

import trucker.common.unit.presentation.MediaSizeFormat;
import trucker.library.text.system.ResourceStringFormat;

/**
 * Holds the two formatters for a download label. Both are set once and not null-checked.
 */
public final class DownloadLabelFormat {
    public final MediaSizeFormat sizeFormat;
    public final ResourceStringFormat stringFormat;

    public DownloadLabelFormat(MediaSizeFormat sizeFormat, ResourceStringFormat stringFormat) {
        this.sizeFormat = sizeFormat;
        this.stringFormat = stringFormat;
    }
}
