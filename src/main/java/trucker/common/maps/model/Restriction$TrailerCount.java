/*
 * Immutable value holding a minimum trailer count and its text resource. The resource also goes to
 * the superclass constructor and is returned by getText. equals and hashCode use both fields, so
 * instances match only when the count and the resource agree.
 */
package trucker.common.maps.model;

import org.koin.core.logger.Logger;

import trucker.library.text.model.Text;
import trucker.library.text.model.Text$Resource;

public final class Restriction$TrailerCount extends Logger {
    public final int minValue;
    public final Text$Resource text;

    public Restriction$TrailerCount(int minValue, Text$Resource text) {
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
            if (obj instanceof Restriction$TrailerCount) {
                Restriction$TrailerCount restriction$TrailerCount = (Restriction$TrailerCount) obj;
                if (this.minValue == restriction$TrailerCount.minValue && this.text.equals(restriction$TrailerCount.text)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is the text hash plus 31 times the count, so for minValue 2 the count adds 62.
        return this.text.hashCode() + (Integer.hashCode(this.minValue) * 31);
    }

    public final String toString() {
        return "TrailerCount(minValue=" + this.minValue + ", text=" + this.text + ")";
    }
}
