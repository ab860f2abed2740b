/*
 * Android link controller that only holds the Context that the Open use case starts activities
 * from.
 */
package trucker.library.link.device;

import android.content.Context;

import trucker.library.link.domain.LinkController;

public final class LinkControllerImpl implements LinkController {

    @org.jetbrains.annotations.NotNull
    public final Context context;

    public LinkControllerImpl(Context context) {
        this.context = context;
    }
}
