package trucker.library.mvvm.system;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Creates the value from the fragment on first read and drops it when the view lifecycle is
 * destroyed, so the next read after a new view is created builds a fresh value.
 */
public final class FragmentViewLifecycleAwareBinder implements kotlin.properties.ReadOnlyProperty, DefaultLifecycleObserver {
    //region Non-nullable Objects
    @org.jetbrains.annotations.NotNull
    public final Fragment fragment;
    //endregion

    //region Functions
    @org.jetbrains.annotations.NotNull
    public final Function1 initializer;
    //endregion

    //region Values
    @org.jetbrains.annotations.NotNull
    public FragmentViewLifecycleAwareBinder$Value value;
    //endregion

    //region Initializer
    public FragmentViewLifecycleAwareBinder(Fragment fragment, Function1 initializer) {
        this.fragment = fragment;
        this.initializer = initializer;
        // Starts Empty so the first getValue runs the initializer.
        this.value = FragmentViewLifecycleAwareBinder$Value$Empty.INSTANCE;
        // Registers this binder on every view lifecycle so the value is dropped when the view is destroyed
        FragmentViewLifecycleAwareBinder$Callback callback = new FragmentViewLifecycleAwareBinder$Callback(this, 0);
        fragment.getViewLifecycleOwnerLiveData().observe(fragment, callback::invoke);
    }
    //endregion

    //region Behavior

    @Override
    public final Object getValue(Object thisRef, @org.jetbrains.annotations.NotNull KProperty property) {
        Object result;
        FragmentViewLifecycleAwareBinder$Value localValue = value;
        if (localValue instanceof FragmentViewLifecycleAwareBinder$Value$Set) {
            result = ((FragmentViewLifecycleAwareBinder$Value$Set) localValue).value;
        } else if (localValue instanceof FragmentViewLifecycleAwareBinder$Value$Empty) {
            // The result is kept until the observed view lifecycle reaches onDestroy.
            result = initializer.invoke(fragment);
            value = new FragmentViewLifecycleAwareBinder$Value$Set(result);
        } else {
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
            return null;
        }
        return result;
    }

    @Override
    public final void onDestroy(@org.jetbrains.annotations.NotNull LifecycleOwner source) {
        // Resetting here keeps a value from outliving the view it was created for.
        value = FragmentViewLifecycleAwareBinder$Value$Empty.INSTANCE;
    }

    //endregion
}
