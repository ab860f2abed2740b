/*
 * Singleton that marks the binder as holding no value; equals matches any instance of the class
 * and hashCode is a fixed constant, so all instances compare equal.
 */
package trucker.library.mvvm.system;

public final class FragmentViewLifecycleAwareBinder$Value$Empty implements FragmentViewLifecycleAwareBinder$Value {
    public static final FragmentViewLifecycleAwareBinder$Value$Empty INSTANCE = new FragmentViewLifecycleAwareBinder$Value$Empty();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof FragmentViewLifecycleAwareBinder$Value$Empty);
    }

    @Override
    public final int hashCode() {
        return -1207922597;
    }

    @Override
    public final String toString() {
        return "Empty";
    }
}
