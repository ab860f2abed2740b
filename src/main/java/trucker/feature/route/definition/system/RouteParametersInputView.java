/*
 * Compound view that inflates a row with a description, a current value, a divider and an icon.
 * The constructor reads the initial description and the divider visibility from XML attributes,
 * and setData later shows a SelectParamState. Child views are reached through the Lazy delegates,
 * which are read only after inflation. Clicks on the icon go to a handler built in the
 * constructor, and setTimeClickListener sends clicks on both texts to a function the caller
 * supplies.
 */
package trucker.feature.route.definition.system;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.Unit;
import trucker.library.mvvm.system.ByteStreamsKt;
import kotlin.jvm.functions.Function1;

import trucker.library.mvvm.system.TextViews;

import trucker.feature.route.definition.R$styleable;
import trucker.feature.route.definition.presentation.ActionState;
import trucker.feature.route.definition.presentation.SelectParamState;
import trucker.library.text.model.Text;

public final class RouteParametersInputView extends ConstraintLayout {
    /**
     * Last state passed to setData; null until setData is first called.
     */
    public SelectParamState data;
    public final Lazy currentValue$delegate = ByteStreamsKt.bindView(this, R.id.param_input_current_value);
    public final Lazy description$delegate = ByteStreamsKt.bindView(this, R.id.param_input_description);
    public final Lazy divider$delegate = ByteStreamsKt.bindView(this, R.id.param_input_divider);
    public final Lazy icon$delegate = ByteStreamsKt.bindView(this, R.id.param_input_icon);
    /**
     * Stored by setIconClickListener and returned by getIconClickListener; null until it is set.
     */
    public Function1<? super ActionState.Click, Unit> iconClickListener;

    public RouteParametersInputView(Context context) {
        // Mask 6 has bit 2 set, so the three-argument constructor discards attrs, which is null
        // here anyway.
        this(context, null, 6);
    }

    public RouteParametersInputView(Context context, AttributeSet attrs) {
        // Mask 4 leaves bit 2 clear, so attrs is kept and the XML attributes are read.
        this(context, attrs, 4);
    }

    public RouteParametersInputView(Context context, AttributeSet attrs, int i) {
        // When bit 2 of i is set, attrs is replaced by null for both the superclass and the
        // attribute lookup; the default style attribute is always 0.
        super(context, (i & 2) != 0 ? null : attrs, 0);
        // Inflation must happen before the getter calls below, because those getters read the
        // children this adds.
        View.inflate(context, R.layout.route_parameters_input_view, this);
        Context context2 = getContext();
        TypedArray attr = context2.obtainStyledAttributes((i & 2) != 0 ? null : attrs, R$styleable.RouteParametersInputView, 0, 0);
        // Index 0 gives the initial description text. Index 1 gives the divider flag, which
        // defaults to false, so the divider is GONE (8) unless the flag is set; VISIBLE is 0.
        getDescription().setText(attr.getString(0));
        boolean showDivider = attr.getBoolean(1, false);
        getDivider().setVisibility(showDivider ? 0 : 8);
        // The TypedArray must be recycled after the last read and not used afterwards.
        attr.recycle();
        // An icon click reports a Click to the listener set by setIconClickListener, if any.
        getIcon().setOnClickListener(view -> {
            if (iconClickListener != null) iconClickListener.invoke(ActionState.Click.INSTANCE);
        });
    }

    private final TextView getCurrentValue() {
        return (TextView) this.currentValue$delegate.getValue();
    }

    private final TextView getDescription() {
        return (TextView) this.description$delegate.getValue();
    }

    private final View getDivider() {
        return (View) this.divider$delegate.getValue();
    }

    private final ImageView getIcon() {
        return (ImageView) this.icon$delegate.getValue();
    }

    public final SelectParamState getData() {
        return this.data;
    }

    public final Function1<? super ActionState.Click, Unit> getIconClickListener() {
        return this.iconClickListener;
    }

    public final void setData(SelectParamState selectParamState) {
        this.data = selectParamState;
        SelectParamState.DefaultState valueState = null;
        // Any state other than a DefaultState, null included, clears both texts by passing null
        // and leaves the icon image as it was.
        SelectParamState.DefaultState defaultState = selectParamState instanceof SelectParamState.DefaultState ? (SelectParamState.DefaultState) selectParamState : null;
        // This replaces the description that was read from XML in the constructor.
        Text text = defaultState != null ? defaultState.description : null;
        TextView description = getDescription();
        TextViews.setTextText(description, text);
        if (selectParamState instanceof SelectParamState.DefaultState) {
            valueState = (SelectParamState.DefaultState) selectParamState;
        }
        Text text2 = valueState != null ? valueState.value : null;
        TextView currentValue = getCurrentValue();
        TextViews.setTextText(currentValue, text2);
        if (selectParamState instanceof SelectParamState.DefaultState) {
            getIcon().setImageResource(R.drawable.ic_arrow_drop_down);
        }
    }

    public final void setIconClickListener(Function1<? super ActionState.Click, Unit> function1) {
        this.iconClickListener = function1;
    }

    public final void setTimeClickListener(Function1<? super View, Unit> clickListener) {
        // Both texts get the same function, called with whichever view was clicked; any click
        // listener set on them earlier is replaced.
        getDescription().setOnClickListener(new RouteParametersInputClickListener(0, clickListener));
        getCurrentValue().setOnClickListener(new RouteParametersInputClickListener(1, clickListener));
    }
}
