package trucker.app.device;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Unit;

import trucker.app.domain.EdgeToEdgeController;
import trucker.library.activity.device.ActivityQueue;

public final class EdgeToEdgeControllerImpl implements EdgeToEdgeController {

    public final ActivityQueue activityQueue;
    public final OnApplyWindowInsetsListener bottomNavInsetListener;

    public EdgeToEdgeControllerImpl(ActivityQueue activityQueue) {
        // A null queue fails here at construction, before the listener below is created.
        this.activityQueue = Objects.requireNonNull(
                activityQueue,
                "activityQueue is null"
        );
        // Built once per controller and kept in a final field, so the same listener is always
        // reused. It lifts the bar's content above the navigation bar it is drawn under.
        this.bottomNavInsetListener = (view, insets) -> {
            int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
            return insets;
        };
    }

    /**
     * With edgeToEdge the screen draws under the system bars; otherwise the window keeps its
     * content clear of them. The bottom bar takes the navigation bar inset as padding only when it
     * is drawn under it.
     */
    @Override
    public void setEdgeToEdgeEnabled(boolean edgeToEdge, boolean bottomNavigationEdgeToEdge) {
        activityQueue.add(activity -> {
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), !edgeToEdge);
            View bar = activity.findViewById(R.id.bottom_navigation);
            if (bar != null) {
                ViewCompat.setOnApplyWindowInsetsListener(bar, bottomNavigationEdgeToEdge ? bottomNavInsetListener : null);
                if (!bottomNavigationEdgeToEdge) {
                    bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop(), bar.getPaddingRight(), 0);
                }
                ViewCompat.requestApplyInsets(bar);
            }
            return Unit.INSTANCE;
        });
    }
}
