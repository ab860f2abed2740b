/*
 * Immutable value holding a minimum axle count and the text resource shown for it. The same
 * resource is passed to the superclass constructor and returned by getText. equals, hashCode and
 * toString all derive from both fields, so two instances with the same count and resource compare
 * equal and hash alike.
 */
package trucker.common.maps.model;

import org.koin.core.logger.Logger;

import trucker.library.text.model.Text;
import trucker.library.text.model.Text$Resource;

public final class Restriction$AxleCount extends Logger {
    public final int minValue;
    public final Text$Resource text;

    public Restriction$AxleCount(int minValue, Text$Resource text) {
        super(text, 16);
        this.minValue = minValue;
        this.text = text;
    }

    @Override
    public final Text getText() {
        return this.text;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Restriction$AxleCount) {
                Restriction$AxleCount restriction$AxleCount = (Restriction$AxleCount) obj;
                if (this.minValue == restriction$AxleCount.minValue && this.text.equals(restriction$AxleCount.text)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is the text hash plus 31 times the count, so for minValue 3 the count adds 93.
        return this.text.hashCode() + (Integer.hashCode(this.minValue) * 31);
    }

    public final String toString() {
        return "AxleCount(minValue=" + this.minValue + ", text=" + this.text + ")";
    }
}
