/*
 * Adapts a Function1 to View.OnClickListener and forwards the clicked view to it. Both classId
 * branches do the same thing, so 0 and 1 only tag the listener.
 */
package trucker.feature.route.definition.system;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class RouteParametersInputClickListener implements View.OnClickListener {
    public final int classId;
    public final Function1 function;

    public RouteParametersInputClickListener(int i, Function1 function1) {
        this.classId = i;
        this.function = function1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                // A null function makes the click throw NullPointerException.
                this.function.invoke(view);
                return;
            default:
                this.function.invoke(view);
                return;
        }
    }
}
