/*
 * Turns a drawable resource name into its id within the app's own package; Resources.getIdentifier
 * returns 0 when no drawable has that name.
 */
package trucker.feature.job.intent.device;

import android.content.Context;

import trucker.feature.job.intent.domain.ResourceController;

public final class ResourceControllerImpl implements ResourceController {
    public final Context context;

    public ResourceControllerImpl(Context context) {
        context.getClass();
        this.context = context;
    }

    public final int get(String name) {
        Context context = this.context;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
