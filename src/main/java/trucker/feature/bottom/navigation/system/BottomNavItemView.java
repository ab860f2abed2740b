/*
 * A bottom-bar item view: a ConstraintLayout that inflates a layout with an image and a text,
 * fills them from its XML attributes, and tints both for the active or inactive state. The image
 * and text are bound by id through Lazy delegates, so each is looked up on first access, after
 * inflate has added the children. setActive switches both tints between the primary and
 * filter-icon colors and records the state in isActive.
 */
package trucker.feature.bottom.navigation.system;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;
import trucker.library.mvvm.system.ByteStreamsKt;

import trucker.feature.bottom.navigation.R$styleable;

public final class BottomNavItemView extends ConstraintLayout {

    public boolean isActive;
    public final Lazy text$delegate;
    public final Lazy image$delegate;

    // Bit 2 of the mask drops the attribute set, as with Kotlin default arguments.
    public BottomNavItemView(Context context, AttributeSet set, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : set, 0);
        AttributeSet attrs = (defaultsMask & 2) != 0 ? null : set;
        // bindView yields a Lazy, so no lookup happens here; the first getText or getImage call
        // resolves the child.
        this.text$delegate = ByteStreamsKt.bindView(this, R.id.text);
        this.image$delegate = ByteStreamsKt.bindView(this, R.id.image);

        View.inflate(context, R.layout.bottom_nav_item_view, this);
        final Context context1 = this.getContext();
        // Reads attributes from the possibly null set; with no set, both defaults below apply.
        TypedArray attributes = context1.obtainStyledAttributes(attrs, R$styleable.BottomNavItemView, 0, 0);
        // Index 1 is the label; an unset label becomes an empty string rather than null.
        this.getText().setText(Objects.toString(attributes.getString(1), ""));
        // Index 0 is the icon, falling back to the saved icon when unset.
        this.getImage().setImageResource(attributes.getResourceId(0, R.drawable.ic_bottom_nav_saved));

        // Releases the TypedArray; it must not be read after this.
        attributes.recycle();
    }

    public BottomNavItemView(Context context, AttributeSet attrs) {
        // Mask 4 leaves bit 2 clear, so the given attributes are kept.
        this(context, attrs, 4);
    }

    public BottomNavItemView(Context context) {
        // Mask 6 sets bit 2, so the attribute set is dropped.
        this(context, null, 6);
    }

    private final ImageView getImage() {
        return (ImageView) this.image$delegate.getValue();
    }

    private final TextView getText() {
        return (TextView) this.text$delegate.getValue();
    }

    /**
     * Colors are reapplied on every call, even when the state is unchanged.
     */
    public void setActive(boolean isActive) {
        if (isActive) {
            this.getImage().setColorFilter(this.getContext().getColor(R.color.colorPrimary));
            this.getText().setTextColor(this.getContext().getColor(R.color.colorPrimary));
        } else {
            this.getImage().setColorFilter(this.getContext().getColor(R.color.filterIconColor));
            this.getText().setTextColor(this.getContext().getColor(R.color.filterIconColor));
        }

        this.isActive = isActive;
    }
}
