/*
 * Function object whose behavior is chosen by the integer given at construction. With 0 it adds
 * the stored binder as an observer to the lifecycle of the LifecycleOwner passed in. With any
 * other value it shows or hides the stored weigh station fragment's view according to the passed
 * state's dialogVisible flag.
 */
package trucker.library.mvvm.system;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import trucker.feature.weigh.stations.presentation.WeighStationStatusUpdateViewModel$State;
import trucker.feature.weigh.stations.system.WeighStationStatusUpdateFragment;

public final class FragmentViewLifecycleAwareBinder$Callback implements Function1 {
    public final int describeContents;
    public final Object deserialized;

    public FragmentViewLifecycleAwareBinder$Callback(Object obj, int i) {
        this.describeContents = i;
        this.deserialized = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.describeContents) {
            case 0:
                // In this branch a null owner is not skipped before its lifecycle is read.
                LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
                FragmentViewLifecycleAwareBinder fragmentViewLifecycleAwareBinder =
                        (FragmentViewLifecycleAwareBinder) this.deserialized;
                lifecycleOwner.getLifecycle().addObserver(fragmentViewLifecycleAwareBinder);
                return Unit.INSTANCE;
            default:
                WeighStationStatusUpdateViewModel$State weighStationStatusUpdateViewModel$State =
                        (WeighStationStatusUpdateViewModel$State) obj;
                WeighStationStatusUpdateFragment weighStationStatusUpdateFragment =
                        (WeighStationStatusUpdateFragment) this.deserialized;
                // getClass() acts as a null check here and throws NullPointerException if the
                // state is null.
                weighStationStatusUpdateViewModel$State.getClass();
                // A true dialogVisible gives VISIBLE; otherwise GONE, so the view also takes no
                // layout space.
                weighStationStatusUpdateFragment.requireView().setVisibility(
                        weighStationStatusUpdateViewModel$State.dialogVisible ? View.VISIBLE :
                                View.GONE);
                return Unit.INSTANCE;
        }
    }
}
