package trucker.common.guidance.presentation;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.AwaitKt;

import trucker.library.mvvm.presentation.ReducingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;

public final class GuidanceNotificationViewModel extends ReducingViewModel implements DefaultLifecycleObserver {
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Cancels the view model scope when the observed owner is destroyed; takes effect only
        // once this is added as an observer.
        AwaitKt.cancel(ViewModelKt.getViewModelScope(this), null);
    }

    public GuidanceNotificationViewModel(ViewModelState stateDefault) {
        super(stateDefault);
    }
}
