/*
 * Holds a ResourceStringFormat for offline text and declares no formatting methods of its own.
 */
package trucker.common.offline.presentation;

import trucker.library.text.system.ResourceStringFormat;

public final class OfflineFormat {
    public final ResourceStringFormat stringFormat;

    public OfflineFormat(ResourceStringFormat stringFormat) {
        this.stringFormat = stringFormat;
    }
}
