/*
 * Declares a class whose only member is a static instance of its empty nested Companion.
 */
package trucker.feature.itinerary.system;

public final class PdfDocumentCreator {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
