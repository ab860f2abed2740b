/*
 * A FrameLayout row that inflates truck_restriction_view and shows a description, a ready icon and
 * a progress indicator. Its position, orderOfView, comes from styled attribute index 0 and its
 * text from index 1. Callers move a shared step forward through setCheckOrder, and bindView
 * compares that step with orderOfView to show the row as pending, checking or done. setData marks
 * the row finished directly.
 */
package trucker.feature.route.calculation.system;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;

import trucker.feature.route.calculation.R$styleable;

public final class TruckRestrictionView extends FrameLayout {
    public int checkOrder;
    public final Lazy description$delegate;
    public final Lazy icon$delegate;
    public final Lazy progressBar$delegate;
    public final int orderOfView;

    public TruckRestrictionView(Context context) {
        // The last argument is a bit mask: 6 has bit 2 set, so the constructor below replaces the
        // attribute set with null. In the two-argument constructor, 4 & 2 is 0, so the given
        // attribute set is kept.
        this(context, null, 6);
    }

    public TruckRestrictionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public TruckRestrictionView(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        // These bindings are only read through the getters, which run after the inflate call below
        // has added the child views.
        this.progressBar$delegate = ViewBindings.bindView(this, R.id.truck_restriction_progress);
        this.icon$delegate = ViewBindings.bindView(this, R.id.truck_restriction_ready);
        this.description$delegate = ViewBindings.bindView(this, R.id.truck_restriction_text);
        View.inflate(context, R.layout.truck_restriction_view, this);
        TypedArray obtainStyledAttributes = getContext()
                .obtainStyledAttributes((i & 2) != 0 ? null : attributeSet, R$styleable.TruckRestrictionView, 0, 0);
        TextView description = getDescription();
        // A missing text attribute yields null, which is shown as empty text.
        String string = obtainStyledAttributes.getString(1);
        description.setText(string != null ? string : "");
        // A missing order attribute defaults to 0, so such a row counts as checking at step 0.
        this.orderOfView = obtainStyledAttributes.getInt(0, 0);
        obtainStyledAttributes.recycle();
        // Starts every row at step 0 before any caller sets a check order.
        bindView(0);
    }

    private final TextView getDescription() {
        return (TextView) this.description$delegate.getValue();
    }

    private final ImageView getIcon() {
        return (ImageView) this.icon$delegate.getValue();
    }

    private final View getProgressBar() {
        return (View) this.progressBar$delegate.getValue();
    }

    // Icon is hidden until the check passes this view; progress shows only while this view is checked
    public final void bindView(int i) {
        // With orderOfView 2: at step 1 the text is enabled and the icon and progress are
        // INVISIBLE (4); at step 2 only the progress is VISIBLE (0); at step 3 the text is
        // disabled and the icon is visible.
        getDescription().setEnabled(i <= this.orderOfView);
        getIcon().setVisibility(i <= this.orderOfView ? 4 : 0);
        getProgressBar().setVisibility(!(i == this.orderOfView) ? 4 : 0);
    }

    /** Shows a finished line: its text and a ready icon tinted with the colour resource. */
    public final void setData(String name, int color) {
        getDescription().setText(name);
        // The color argument is a color resource id, resolved against this view's context.
        getIcon().setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), color));
        getIcon().setVisibility(0);
        getProgressBar().setVisibility(4);
    }

    public final int getCheckOrder() {
        return this.checkOrder;
    }

    /**
     * Storing the step and rebinding keep the field and the visible state in agreement.
     */
    public final void setCheckOrder(int i) {
        this.checkOrder = i;
        bindView(i);
    }
}
