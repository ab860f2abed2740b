/*
 * Immutable value combining a RestrictionType, a minimum value for that type and a text resource.
 * The resource is passed to the superclass constructor and returned by getText. Equality, hashing
 * and the printed form all use all three fields.
 */
package trucker.common.maps.model;

import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;

import org.koin.core.logger.Logger;

import trucker.library.text.model.Text;
import trucker.library.text.model.Text$Resource;

public final class Restriction$Specific extends Logger {
    public final int minValue;
    public final Text$Resource text;
    public final RestrictionType type;

    /**
     * The constructor argument order is type, minValue, text, while the fields are declared
     * minValue, text, type.
     */
    public Restriction$Specific(RestrictionType restrictionType, int minValue, Text$Resource text) {
        super(text, 16);
        this.type = restrictionType;
        this.minValue = minValue;
        this.text = text;
    }

    @Override
    public final Text getText() {
        return this.text;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Restriction$Specific) {
                Restriction$Specific restriction$Specific = (Restriction$Specific) obj;
                // type is compared by identity. Two restrictions with the same number but
                // different types, such as HEIGHT and WIDTH, are never equal.
                if (this.type == restriction$Specific.type && this.minValue == restriction$Specific.minValue && this.text.equals(restriction$Specific.text)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from the type hash times 31, folds in minValue through the helper with multiplier
        // 31, then adds the text hash.
        return this.text.hashCode() + AnimationEndReason$EnumUnboxingLocalUtility.m(this.minValue, this.type.hashCode() * 31, 31);
    }

    public final String toString() {
        return "Specific(type=" + this.type + ", minValue=" + this.minValue + ", text=" + this.text + ")";
    }
}
