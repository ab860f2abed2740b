/*
 * Holds the value that the binder created for the current view lifecycle.
 */
package trucker.library.mvvm.system;

public final class FragmentViewLifecycleAwareBinder$Value$Set implements FragmentViewLifecycleAwareBinder$Value {

    public final Object value;

    public FragmentViewLifecycleAwareBinder$Value$Set(Object value) {
        this.value = value;
    }
}
