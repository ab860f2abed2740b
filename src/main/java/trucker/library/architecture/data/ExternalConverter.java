package trucker.library.architecture.data;

public interface ExternalConverter {
    // Converts a domain type
    // into the external type.
    Object toExternal(Object domain);
}
