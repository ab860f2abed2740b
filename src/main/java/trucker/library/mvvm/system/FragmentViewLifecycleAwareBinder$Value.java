/*
 * Marker type for the binder's Empty and Set value states.
 */
package trucker.library.mvvm.system;

public interface FragmentViewLifecycleAwareBinder$Value {
}
