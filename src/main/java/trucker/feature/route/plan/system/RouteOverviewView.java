/*
 * Shows a route's waypoints as a vertical stack of LinkedTextView labels, formatting each one with
 * a WaypointNameFormat taken from Koin's root scope. Every setData call rebuilds all children,
 * hides the view for a null or empty list, and shortens routes longer than showItems to the first
 * stops, a count label and the destination. Each label is told whether it is first, middle or
 * last, so its connectors join into one line.
 */
package trucker.feature.route.plan.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.truckersreport.hammer.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import trucker.common.waypoint.model.Waypoint;
import trucker.common.waypoint.presentation.WaypointNameFormat;

public final class RouteOverviewView extends LinearLayout implements KoinComponent {
    public final WaypointNameFormat addressConverter;
    /**
     * showItems is both the limit and the label budget, because shortened routes also show exactly
     * showItems labels.
     */
    public final int showItems;
    /**
     * Holds the last list passed to setData, which may be null.
     */
    public List data;

    public RouteOverviewView(Context context) {
        // Mask 6 has bit 2 set, so the attribute set is null here in any case.
        this(context, null, 6);
    }

    public RouteOverviewView(Context context, AttributeSet attributeSet) {
        // Mask 4 leaves bit 2 clear, so the given attribute set is passed through.
        this(context, attributeSet, 4);
    }

    // Bit 2 of mask means the attribute set falls back to null
    public RouteOverviewView(Context context, AttributeSet attributeSet, int mask) {
        super(context, (mask & 2) != 0 ? null : attributeSet, 0);
        context.getClass();
        // The formatter is resolved once for each view and shared by all of its labels.
        this.addressConverter = getKoin().get(Reflection.getOrCreateKotlinClass(WaypointNameFormat.class), null, null);
        this.showItems = 4;
    }

    public final List<Waypoint> getData() {
        return this.data;
    }

    @Override
    public Koin getKoin() {
        return org.koin.core.context.GlobalContext.INSTANCE.get();
    }

    public final void setData(List<Waypoint> list) {
        this.data = list;
        // Old labels are removed first, so repeated calls never add to earlier rows.
        removeAllViews();
        if (list == null || list.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        List<CharSequence> labels = new ArrayList<>();
        if (list.size() > this.showItems) {
            // Long routes show the first stops, a count of the hidden ones and the destination.
            // With showItems 4 this keeps the first two waypoints; for 7 stops that is stops 1 and
            // 2.
            for (Waypoint address : list.subList(0, this.showItems - 2)) {
                labels.add(this.addressConverter.format(address).getChars());
            }
            // The hidden count is size - showItems + 1: for 7 stops, 7 - 4 + 1 = 4, which covers
            // stops 3 to 6 between the kept two and the last.
            labels.add(getContext().getString(R.string.route_plan_and_x_more, Integer.valueOf((list.size() - this.showItems) + 1)));
            labels.add(this.addressConverter.format(list.get(list.size() - 1)).getChars());
        } else {
            // Routes of showItems stops or fewer list every waypoint, so 4 stops give 4 labels.
            for (Waypoint address : list) {
                labels.add(this.addressConverter.format(address).getChars());
            }
        }
        for (int index = 0; index < labels.size(); index++) {
            // Index 0 gets FIRST, the final index gets LAST and all others get MIDDLE. A one-stop
            // route gets only FIRST, so it draws no upper line but still draws its lower one.
            LinkedTextView.LabelPosition labelPosition = index == 0 ? LinkedTextView.LabelPosition.FIRST
                    : index == labels.size() - 1 ? LinkedTextView.LabelPosition.LAST : LinkedTextView.LabelPosition.MIDDLE;
            // Each row gets a new label view, so views are never reused across setData calls.
            TextView linkedTextView = new LinkedTextView(getContext(), labelPosition);
            linkedTextView.setText(labels.get(index));
            addView(linkedTextView);
        }
    }
}
