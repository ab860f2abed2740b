/*
 * Models truck restrictions as subclasses of one abstract type that carries a display text. There
 * is a shared General instance with a fixed string, and value classes for a restriction type with
 * a minimum, axle counts, axle counts in a group, a hazardous material class and trailer counts.
 * Every subclass except General also keeps its text as a Text.Resource field and overrides getText
 * to return it. Each subclass defines equals, hashCode and toString over its own fields, and
 * equals also requires the same class, so subclasses with matching fields never compare equal.
 */
package trucker.common.maps.model;

import com.truckersreport.hammer.R;

import kotlin.collections.ArraysKt;

import trucker.library.text.model.Text;

/**
 * A truck restriction with the text that describes it.
 */
public abstract class Restriction {
    /**
     * This is the text handed in by each subclass; subclasses other than General also keep the
     * same object in a field of their own and return that from getText.
     */
    private final Text text;

    protected Restriction(Text text) {
        this.text = text;
    }

    public Text getText() {
        return this.text;
    }

    /**
     * Equality checks only the class, so every General equals INSTANCE, whatever text it was built
     * with through the public constructor.
     */
    public static final class General extends Restriction {
        public static final General INSTANCE;

        static {
            // The shared instance uses the general restriction string with an empty argument list.
            INSTANCE = new General(new Text.Resource(R.string.truck_restriction_general, ArraysKt.toList(new String[0])));
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof General;
        }

        // Singleton object: constant hash
        public final int hashCode() {
            // The fixed hash agrees with type-only equality: since all General objects are equal,
            // they must share one hash code.
            return 947091179;
        }

        public final String toString() {
            return "General";
        }

        public General(Text text) {
            super(text);
        }
    }

    public static final class Specific extends Restriction {
        public final int minValue;
        public final Text.Resource text;
        public final RestrictionType type;

        /**
         * The text goes both to the superclass and to this class's field, so getText returns the
         * same object whichever type the caller holds.
         */
        public Specific(RestrictionType restrictionType, int minValue, Text.Resource text) {
            super(text);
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
                if (obj instanceof Specific) {
                    Specific other = (Specific) obj;
                    // type is compared by reference and text by equals; the check at the top
                    // returns true for the same object without reading fields.
                    if (this.type == other.type && this.minValue == other.minValue && this.text.equals(other.text)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // Combines the fields in the order text, type, minValue. For example, with type hash t
            // and minValue 3 it gives text.hashCode() + (t * 31 + 3) * 31, wrapping on int
            // overflow. Equal objects share every field, so they always share a hash.
            return this.text.hashCode() + (this.type.hashCode() * 31 + Integer.hashCode(this.minValue)) * 31;
        }

        public final String toString() {
            return "Specific(type=" + this.type + ", minValue=" + this.minValue + ", text=" + this.text + ")";
        }
    }

    public static final class AxleCount extends Restriction {
        public final int minValue;
        public final Text.Resource text;

        /**
         * Stores the same Text.Resource handed to the superclass, so getText returns exactly what the
         * constructor received.
         */
        public AxleCount(int minValue, Text.Resource text) {
            super(text);
            this.minValue = minValue;
            this.text = text;
        }

        @Override
        public final Text getText() {
            return this.text;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AxleCount) {
                    AxleCount other = (AxleCount) obj;
                    // Only objects of this exact class can match, so an AxleCountInGroup or
                    // TrailerCount with the same minValue and text is never equal to it.
                    if (this.minValue == other.minValue && this.text.equals(other.text)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // For minValue 2 this gives text.hashCode() + 62, the same hash an AxleCountInGroup or
            // TrailerCount with equal fields gets; equals still tells them apart.
            return this.text.hashCode() + (Integer.hashCode(this.minValue) * 31);
        }

        public final String toString() {
            return "AxleCount(minValue=" + this.minValue + ", text=" + this.text + ")";
        }
    }

    public static final class AxleCountInGroup extends Restriction {
        public final int minValue;
        public final Text.Resource text;

        /**
         * Stores the same Text.Resource handed to the superclass, so getText returns exactly what the
         * constructor received.
         */
        public AxleCountInGroup(int minValue, Text.Resource text) {
            super(text);
            this.minValue = minValue;
            this.text = text;
        }

        @Override
        public final Text getText() {
            return this.text;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AxleCountInGroup) {
                    AxleCountInGroup other = (AxleCountInGroup) obj;
                    // This is the same field comparison as AxleCount, but restricted to this
                    // class, so a matching AxleCount is still unequal.
                    if (this.minValue == other.minValue && this.text.equals(other.text)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.text.hashCode() + (Integer.hashCode(this.minValue) * 31);
        }

        public final String toString() {
            return "AxleCountInGroup(minValue=" + this.minValue + ", text=" + this.text + ")";
        }
    }

    public static final class HazardousMaterial extends Restriction {
        public final HazMat hazMat;
        public final Text.Resource text;

        public HazardousMaterial(HazMat hazMat, Text.Resource text) {
            super(text);
            this.hazMat = hazMat;
            this.text = text;
        }

        @Override
        public final Text getText() {
            return this.text;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof HazardousMaterial) {
                    HazardousMaterial other = (HazardousMaterial) obj;
                    // The material class is an enum, so reference comparison is enough.
                    if (this.hazMat == other.hazMat && this.text.equals(other.text)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // Enum hashCode is identity based and can differ between process runs, so this hash
            // suits in-memory sets and maps but not storage.
            return this.text.hashCode() + (this.hazMat.hashCode() * 31);
        }

        public final String toString() {
            return "HazardousMaterial(hazMat=" + this.hazMat + ", text=" + this.text + ")";
        }
    }

    public static final class TrailerCount extends Restriction {
        public final int minValue;
        public final Text.Resource text;

        /**
         * Stores the same Text.Resource handed to the superclass, so getText returns exactly what the
         * constructor received.
         */
        public TrailerCount(int minValue, Text.Resource text) {
            super(text);
            this.minValue = minValue;
            this.text = text;
        }

        @Override
        public final Text getText() {
            return this.text;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TrailerCount) {
                    TrailerCount other = (TrailerCount) obj;
                    // Compares minValue and text only; the text object is the one given to the
                    // superclass, so the superclass needs no separate check.
                    if (this.minValue == other.minValue && this.text.equals(other.text)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.text.hashCode() + (Integer.hashCode(this.minValue) * 31);
        }

        public final String toString() {
            return "TrailerCount(minValue=" + this.minValue + ", text=" + this.text + ")";
        }
    }
}
