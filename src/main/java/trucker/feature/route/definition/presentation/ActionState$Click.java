/*
 * Stateless singleton click action: any ActionState$Click equals any other, and its hash and
 * string never change.
 */
package trucker.feature.route.definition.presentation;

public final class ActionState$Click {
    public static final ActionState$Click INSTANCE = new ActionState$Click();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other ActionState$Click instance counts as equal, so a second instance still matches
        // INSTANCE.
        if (!(obj instanceof ActionState$Click)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1634166973;
    }

    @Override
    public final String toString() {
        return "Click";
    }
}
