package trucker.feature.itinerary.system;

/**
 * Exposes only the shared Companion instance, created once at class load.
 */
public final class PdfDocumentCreator {
    public static final PdfDocumentCreator$Companion Companion = new PdfDocumentCreator$Companion();
}
