package trucker.library.mvvm.system;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Creates the value from the fragment on first read and drops it when the view lifecycle is
 * destroyed, so the next read after a new view is created builds a fresh value.
 */
public final class FragmentViewLifecycleAwareBinder<T> implements kotlin.properties.ReadOnlyProperty<Object, T>, DefaultLifecycleObserver {
    //region Non-nullable Objects
    @org.jetbrains.annotations.NotNull
    public final Fragment fragment;
    //endregion

    //region Functions
    @org.jetbrains.annotations.NotNull
    public final Function1<? super Fragment, ?> initializer;
    //endregion

    //region Values
    @org.jetbrains.annotations.NotNull
    public Value value;
    //endregion

    //region Initializer
    public FragmentViewLifecycleAwareBinder(Fragment fragment, Function1<? super Fragment, ?> initializer) {
        this.fragment = fragment;
        this.initializer = initializer;
        // Starts Empty so the first getValue runs the initializer.
        this.value = Value.Empty.INSTANCE;
        // Registers this binder on every view lifecycle so the value is dropped when the view is destroyed
        Callback callback = new Callback(this, 0);
        fragment.getViewLifecycleOwnerLiveData().observe(fragment, callback::invoke);
    }
    //endregion

    //region Behavior

    @Override
    @SuppressWarnings("unchecked")
    public final T getValue(Object thisRef, @org.jetbrains.annotations.NotNull KProperty<?> property) {
        Object result;
        Value localValue = value;
        if (localValue instanceof Value.Set) {
            result = ((Value.Set) localValue).value;
        } else if (localValue instanceof Value.Empty) {
            // The result is kept until the observed view lifecycle reaches onDestroy.
            result = initializer.invoke(fragment);
            // A read while the view is being destroyed (a flow's awaitClose) keeps nothing, so the next view gets its own.
            LifecycleOwner owner = fragment.getViewLifecycleOwnerLiveData().getValue();
            if (owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) value = new Value.Set(result);
        } else {
            throw new IllegalStateException();
        }
        return (T) result;
    }

    @Override
    public final void onDestroy(@org.jetbrains.annotations.NotNull LifecycleOwner source) {
        // Resetting here keeps a value from outliving the view it was created for.
        value = Value.Empty.INSTANCE;
    }

    //endregion

    /**
     * Either Empty or Set; getValue handles only these two.
     */
    public interface Value {

        /**
         * Singleton meaning "no value yet"; use INSTANCE.
         */
        public static final class Empty implements Value {
            public static final Empty INSTANCE = new Empty();

            @Override
            public final boolean equals(Object obj) {
                return this == obj || (obj instanceof Empty);
            }

            @Override
            public final int hashCode() {
                // A fixed hash, since every Empty equals every other.
                return -1207922597;
            }

            @Override
            public final String toString() {
                return "Empty";
            }
        }

        /**
         * Holds an initialized value, which may itself be null.
         */
        public static final class Set implements Value {

            public final Object value;

            public Set(Object value) {
                this.value = value;
            }
        }
    }

    /**
     * Attaches the binder to each view lifecycle owner the fragment gets.
     */
    public static final class Callback implements Function1<Object, Unit> {
        public final int describeContents;
        public final Object deserialized;

        public Callback(Object obj, int i) {
            this.describeContents = i;
            this.deserialized = obj;
        }

        @Override
        public final Unit invoke(Object obj) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
            FragmentViewLifecycleAwareBinder<?> fragmentViewLifecycleAwareBinder =
                    (FragmentViewLifecycleAwareBinder<?>) this.deserialized;
            // Runs for every new view lifecycle owner, so onDestroy fires for each view, not
            // only the first. The owner is null while the fragment has no view.
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(fragmentViewLifecycleAwareBinder);
            }
            return Unit.INSTANCE;
        }
    }
}
