/*
 * Groups several unrelated small behaviors in one class, with the integer classId fixed at
 * construction deciding which branch some methods take. The behaviors are a crash-shielded swap of
 * the static AppCall pending call, a switch-driven value supplier for zzbn, tab indicator geometry
 * for a TabLayout, item-comparison helpers and a retry-count rule. The shared static instances
 * carry ids 6 through 10, and zza() and toString() branch on that id. updateIndicatorForOffset
 * relies on calculateIndicatorWidthForTab for the start and end rectangles it interpolates
 * between.
 */
package trucker.merged.androidx.work.impl;

import androidx.work.impl.*;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.internal.AppCall;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpr;
import com.google.android.gms.internal.measurement.zzpx;
import com.google.android.gms.measurement.internal.zzbn;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;

public class AutoMigration_14_15 implements UseCase, Consumer, zzbn {
    public static final AutoMigration_14_15 INSTANCE_10 = new AutoMigration_14_15(10);
    public static final AutoMigration_14_15 INSTANCE_9 = new AutoMigration_14_15(9);
    public static final AutoMigration_14_15 INSTANCE_8 = new AutoMigration_14_15(8);
    public static final AutoMigration_14_15 INSTANCE_7 = new AutoMigration_14_15(7);
    public static final AutoMigration_14_15 INSTANCE_6 = new AutoMigration_14_15(6);

    /**
     * Selects the branch taken by zza() and toString(); it is final, so an instance's behavior
     * never changes after construction.
     */
    public final int classId;

	public AutoMigration_14_15(int id) {
        this.classId = id;
    }

	/**
	 * Reads and then replaces AppCall.currentPendingCall. Each step is skipped while
	 * CrashShieldHandler reports AppCall as crashing, and any throwable goes to handleThrowable
	 * instead of propagating. It returns true only when a non-null call was read before the
	 * replacement, so a skipped read returns false even if a call was pending. synchronized locks
	 * this instance rather than AppCall, so calls made through different instances are not
	 * serialized.
	 */
	public synchronized boolean setCurrentPendingCall(final AppCall currentCall) {
        AppCall previousCall = null;
        if (!CrashShieldHandler.isObjectCrashing(AppCall.class)) {
            try {
                previousCall = AppCall.currentPendingCall;
            } catch (final Throwable throwable) {
                CrashShieldHandler.handleThrowable(AppCall.class, throwable);
            }
        }
        if (!CrashShieldHandler.isObjectCrashing(AppCall.class)) {
            try {
                AppCall.currentPendingCall = currentCall;
            } catch (final Throwable throwable) {
                CrashShieldHandler.handleThrowable(AppCall.class, throwable);
            }
        }
        return previousCall != null;
    }

    @Override
    public String toString() {
        switch (classId) {
            case 12:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }

    @Override
    public Object zza() {
        // Ids 6 to 9 each have their own branch; instance 10, and any other id, takes the default
        // branch.
        switch (classId) {
            case 6:
                return Boolean.valueOf(zzpx.zza());
            case 7: {
                // Touches zzfy so its static state is initialized.
                List list = zzfy.zzbl;
                return Integer.valueOf((int) zzpc.zzK());
            }
            case 8: {
                List list = zzfy.zzbl;
                return Integer.valueOf((int) zzpc.zzo());
            }
            case 9: {
                List list = zzfy.zzbl;
                return zzpc.zzj();
            }
            default: {
                List list = zzfy.zzbl;
                return zzpr.zzc();
            }
        }
    }

    /**
     * A null tab yields an empty RectF with every edge at zero, so callers can pass a missing view
     * without checking first.
     */
    public static RectF calculateIndicatorWidthForTab(@NonNull TabLayout tabLayout, @Nullable View tab) {
        if (tab == null) {
            return new RectF();
        }

        if (!tabLayout.tabIndicatorFullWidth && tab instanceof TabLayout.TabView) {
            TabLayout.TabView tabView = (TabLayout.TabView) tab;
            // When the indicator is not full width, match with the size of its tab content.
            int contentWidth = tabView.getContentWidth();
            int contentHeight = tabView.getContentHeight();
            // Content narrower than 24dp is widened to that floor. For example, at density 2 the
            // floor is 48px, so 30px content is treated as 48px.
            int minWidth = (int) ViewUtils.dpToPx(tabView.getContext(), 24);

            if (contentWidth < minWidth) {
                contentWidth = minWidth;
            }

            // Centers the result on the tab's midpoint. A tab spanning 100 to 300 has its center
            // at 200, and 150px of content gives left and right edges of 125 and 275.
            int left = (tabView.getLeft() + tabView.getRight()) / 2;
            int top = (tabView.getTop() + tabView.getBottom()) / 2;

            int width = contentWidth / 2;
            int height = contentHeight / 2;

            return new RectF(left - width, top - height, left + width, top + height);
        }

        // Otherwise, match with tab's bounds.
        return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    /**
     * Discards every value it receives.
     */
    @Override
    public void accept(final Object o) {}
    
    public void updateIndicatorForOffset(
            TabLayout tabLayout,
            @Nullable View startTitle,
            @Nullable View endTitle,
            float offset,
            Drawable indicator) {
        // Only the horizontal edges are interpolated; top and bottom are reused from the
        // drawable's current bounds. With a start left of 0, an end left of 100 and an offset of
        // 0.5, the new left is 50.
        RectF startIndicator = calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endIndicator = calculateIndicatorWidthForTab(tabLayout, endTitle);
        indicator.setBounds(
                AnimationUtils.lerp((int) startIndicator.left, offset, (int) endIndicator.left),
                indicator.getBounds().top,
                AnimationUtils.lerp((int) startIndicator.right, offset, (int) endIndicator.right),
                indicator.getBounds().bottom);
    }

	public boolean areItemsTheSame(Object oldItem, Object newItem) {
		// Delegates to equals, so a null oldItem throws NullPointerException.
		return oldItem.equals(newItem);
	}

	public Object getChangePayload(Object oldItem, Object newItem) {
		// Always returns null, so no partial-change payload is ever offered.
		return null;
	}

	public int getMinimumLoadableRetryCount(int dataType) {
		// A dataType of 7 gets 6 retries; every other value gets 3.
		int minRetries = dataType == 7 ? 6 : 3;
		return minRetries;
	}

	@Override
	public Object invoke() {
		// Unit is not a String, so this cast always fails.
		String result = (String) (Object) Unit.INSTANCE;
		throw null;
	}

}
