/*
 * A bottom navigation bar with four BottomNavItemView children (explore, heads-up, saved and
 * menu), inflated from a layout and found lazily by id. A click on a child becomes its
 * BottomNavItem and goes to itemClickListener. While that listener is null, clicks are dropped.
 * setActiveItem marks one child active by matching the item's ordinal to the child's position in
 * navigationViewList, so the list order must follow the enum order. NO_ACTIVE, ordinal 4, matches
 * no child and leaves all four inactive.
 */
package trucker.feature.bottom.navigation.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.truckersreport.hammer.R;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import trucker.library.stdlib.CollectionsKt__CollectionsKt;
import trucker.library.mvvm.system.ByteStreamsKt;
import kotlin.jvm.functions.Function1;

import trucker.feature.bottom.navigation.model.BottomNavItem;

public final class BottomNavigationView extends ConstraintLayout {

    /**
     * May stay null; onItemClick checks it before each call.
     */
    public Function1 itemClickListener;
    public final Lazy explore$delegate;
    public final Lazy headsUp$delegate;
    public final Lazy saved$delegate;
    public final Lazy menu$delegate;
    public final List<BottomNavItemView> navigationViewList;

    // Bit 2 of the mask drops the attribute set, as with Kotlin default arguments.
    public BottomNavigationView(Context context, AttributeSet set, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : set, 0);
        this.explore$delegate = ByteStreamsKt.bindView(this, R.id.explore);
        this.headsUp$delegate = ByteStreamsKt.bindView(this, R.id.heads_up);
        this.saved$delegate = ByteStreamsKt.bindView(this, R.id.saved);
        this.menu$delegate = ByteStreamsKt.bindView(this, R.id.menu);

        // The getters below resolve children of this view, so the layout has to be inflated before
        // they are first called.
        View.inflate(context, R.layout.bottom_navigation_view, this);
        // The same listener shape is built for each view, differing only in the item passed: a
        // click hands the view's item to the click listener, if one is set.
        this.getExplore().setOnClickListener(v -> onItemClick(BottomNavItem.EXPLORE));
        this.getHeadsUp().setOnClickListener(v -> onItemClick(BottomNavItem.HEADS_UP));
        this.getSaved().setOnClickListener(v -> onItemClick(BottomNavItem.SAVED));
        this.getMenu().setOnClickListener(v -> onItemClick(BottomNavItem.MENU));

        // Order explore, heads-up, saved, menu matches BottomNavItem ordinals 0 to 3, which
        // setActiveItem relies on.
        this.navigationViewList = CollectionsKt__CollectionsKt.listOf(this.getExplore(), this.getHeadsUp(), this.getSaved(), this.getMenu());
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public BottomNavigationView(Context context) {
        this(context, null, 6);
    }

    private void onItemClick(BottomNavItem item) {
        // Read once into a local so the null check and the call see the same listener.
        Function1 listener = this.itemClickListener;
        if (listener != null) {
            listener.invoke(item);
        }
    }

    private final BottomNavItemView getExplore() {
        return (BottomNavItemView) this.explore$delegate.getValue();
    }

    private final BottomNavItemView getHeadsUp() {
        return (BottomNavItemView) this.headsUp$delegate.getValue();
    }

    private final BottomNavItemView getMenu() {
        return (BottomNavItemView) this.menu$delegate.getValue();
    }

    private final BottomNavItemView getSaved() {
        return (BottomNavItemView) this.saved$delegate.getValue();
    }

    public final Function1<BottomNavItem, Unit> getItemClickListener() {
        return itemClickListener;
    }

    public final void setActiveItem(BottomNavItem item) {
        // Throws NullPointerException on a null item before any view changes.
        item.getClass();
        Iterator iterator = this.navigationViewList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object view = iterator.next();
            int position = index++;
            // position turns negative only if the int counter overflows, which four views cannot
            // reach.
            if (position < 0) {
                CollectionsKt__CollectionsKt.throwIndexOverflow();
            }
            ((BottomNavItemView) view).setActive(item.ordinal() == position);
        }
    }

    public void setItemClickListener(Function1<? super BottomNavItem, Unit> itemClickListener) {
        // Passing null clears the listener, and later clicks are then ignored.
        this.itemClickListener = itemClickListener;
    }
}
