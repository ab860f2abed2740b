/*
 * Declares an empty final class with no fields or methods.
 */
package trucker.feature.itinerary.system;

public final class PdfDocumentCreator$Companion {
}
